// Stand-in for the Tuya home SDK, which no registry serves: a device of the home.
package com.tuya.smart.sdk.bean;

public class DeviceBean {
    private final String devId;
    private final String nodeId;
    private final String meshId;
    private final boolean virtual;
    private final boolean online;
    private final boolean blueMesh;
    private final boolean sigMesh;

    public DeviceBean(String devId, String nodeId, String meshId, boolean virtual, boolean online,
                      boolean blueMesh, boolean sigMesh) {
        this.devId = devId;
        this.nodeId = nodeId;
        this.meshId = meshId;
        this.virtual = virtual;
        this.online = online;
        this.blueMesh = blueMesh;
        this.sigMesh = sigMesh;
    }

    public String getDevId() {
        return devId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getMeshId() {
        return meshId;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isBlueMesh() {
        return blueMesh;
    }

    public boolean isSigMesh() {
        return sigMesh;
    }
}
