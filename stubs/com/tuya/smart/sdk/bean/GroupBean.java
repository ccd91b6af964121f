// Stand-in for the Tuya home SDK, which no registry serves: a group of devices.
package com.tuya.smart.sdk.bean;

public class GroupBean {
    private final long id;
    private final int deviceNum;

    public GroupBean(long id, int deviceNum) {
        this.id = id;
        this.deviceNum = deviceNum;
    }

    public long getId() {
        return id;
    }

    public int getDeviceNum() {
        return deviceNum;
    }
}
