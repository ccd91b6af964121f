// Stand-in for the Alibaba Cloud push SDK, which no registry serves: a notification style.
package com.alibaba.sdk.android.push.notification;

public class BasicCustomPushNotification {
    private boolean serverOptionFirst;
    private boolean buildWhenAppInForeground = true;

    public void setServerOptionFirst(boolean serverOptionFirst) {
        this.serverOptionFirst = serverOptionFirst;
    }

    public void setBuildWhenAppInForeground(boolean buildWhenAppInForeground) {
        this.buildWhenAppInForeground = buildWhenAppInForeground;
    }
}
