// Stand-in for the Tuya IPC camera SDK, which no registry serves: its entry point. The cameras are
// devices, so they are plain stand-ins (LocalCameraP2P).
package com.tuya.smart.android.camera.sdk;

import com.tuya.smart.android.camera.sdk.api.ITuyaIPCCore;
import com.tuya.smart.camera.middleware.p2p.LocalCameraP2P;

public class TuyaIPCSdk {
    private static final ITuyaIPCCore CORE = LocalCameraP2P::forDevice;

    public static ITuyaIPCCore getCameraInstance() {
        return CORE;
    }
}
