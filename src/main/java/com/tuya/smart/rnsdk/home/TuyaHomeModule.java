/*
 * Bridge module named TuyaHomeModule. It declares only that name and a constructor, and no
 * callable methods.
 */
package com.tuya.smart.rnsdk.home;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class TuyaHomeModule extends ReactContextBaseJavaModule {

    public TuyaHomeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TuyaHomeModule";
    }
}
