/*
 * Registers a module named TuyaOTAModule with React Native. The class adds nothing past the
 * constructor and getName.
 */
package com.tuya.smart.rnsdk.device;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class TuyaOTAModule extends ReactContextBaseJavaModule {

    public TuyaOTAModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TuyaOTAModule";
    }
}
