// Stand-in for the Alibaba Cloud push SDK, which no registry serves: the push service of this
// device.
package com.alibaba.sdk.android.push;

public interface CloudPushService {
    int DEVICE_TARGET = 1;

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);

    void bindTag(int target, String[] tags, String alias, CommonCallback callback);

    void unbindTag(int target, String[] tags, String alias, CommonCallback callback);

    String getDeviceId();

    void turnOnPushChannel(CommonCallback callback);
}
