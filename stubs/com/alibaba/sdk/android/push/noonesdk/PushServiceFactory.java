// Stand-in for the Alibaba Cloud push SDK, which no registry serves, and for its push server,
// which can't be had: one service for the process that keeps this device's state in memory.
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class PushServiceFactory {
    private static final LocalPushService SERVICE = new LocalPushService();

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    public static class LocalPushService implements CloudPushService {
        public static final String ERROR_EMPTY_ACCOUNT = "1001";
        public static final String ERROR_NO_ACCOUNT = "1002";
        public static final String ERROR_EMPTY_TAG = "1003";

        private final String deviceId = UUID.randomUUID().toString().replace("-", "");
        private final Set<String> tags = new LinkedHashSet<>();
        private String account;
        private boolean pushChannelOn;

        @Override
        public synchronized void bindAccount(String account, CommonCallback callback) {
            if (account == null || account.isEmpty()) {
                callback.onFailed(ERROR_EMPTY_ACCOUNT, "account is empty");
                return;
            }
            this.account = account;
            callback.onSuccess(account);
        }

        @Override
        public synchronized void unbindAccount(CommonCallback callback) {
            if (account == null) {
                callback.onFailed(ERROR_NO_ACCOUNT, "no account is bound");
                return;
            }
            account = null;
            callback.onSuccess(null);
        }

        @Override
        public void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
            changeTags(tags, true, callback);
        }

        @Override
        public void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
            changeTags(tags, false, callback);
        }

        private synchronized void changeTags(String[] changed, boolean bind, CommonCallback callback) {
            for (String tag : changed) {
                if (tag == null || tag.isEmpty()) {
                    callback.onFailed(ERROR_EMPTY_TAG, "tag is empty");
                    return;
                }
            }
            for (String tag : changed) {
                if (bind) {
                    tags.add(tag);
                } else {
                    tags.remove(tag);
                }
            }
            callback.onSuccess(String.join(",", tags));
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }

        @Override
        public synchronized void turnOnPushChannel(CommonCallback callback) {
            pushChannelOn = true;
            callback.onSuccess(null);
        }

        public synchronized String getAccount() {
            return account;
        }

        public synchronized Set<String> getTags() {
            return new LinkedHashSet<>(tags);
        }

        public synchronized boolean isPushChannelOn() {
            return pushChannelOn;
        }
    }
}
