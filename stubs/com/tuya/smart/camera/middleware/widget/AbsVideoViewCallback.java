// Stand-in for the Tuya IPC camera SDK, which no registry serves: what the video view reports.
package com.tuya.smart.camera.middleware.widget;

public abstract class AbsVideoViewCallback {
    public void onCreated(Object renderView) {
    }
}
