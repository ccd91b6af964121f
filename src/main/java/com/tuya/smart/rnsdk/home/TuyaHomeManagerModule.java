/*
 * Module that JavaScript finds under the name TuyaHomeManagerModule. It declares only its
 * constructor and getName, so it has no callable methods.
 */
package com.tuya.smart.rnsdk.home;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class TuyaHomeManagerModule extends ReactContextBaseJavaModule {

    public TuyaHomeManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TuyaHomeManagerModule";
    }
}
