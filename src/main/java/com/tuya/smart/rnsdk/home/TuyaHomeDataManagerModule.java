/*
 * React Native module whose only declared behaviour is reporting the name
 * TuyaHomeDataManagerModule. It exposes no @ReactMethod of its own.
 */
package com.tuya.smart.rnsdk.home;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class TuyaHomeDataManagerModule extends ReactContextBaseJavaModule {

    public TuyaHomeDataManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TuyaHomeDataManagerModule";
    }
}
