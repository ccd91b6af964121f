/*
 * Native module registered as TuyaDeviceModule. It declares nothing beyond its constructor and
 * that name, so it exposes no callable methods.
 */
package com.tuya.smart.rnsdk.device;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class TuyaDeviceModule extends ReactContextBaseJavaModule {

    public TuyaDeviceModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TuyaDeviceModule";
    }
}
