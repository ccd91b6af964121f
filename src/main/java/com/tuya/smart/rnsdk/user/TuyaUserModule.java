/*
 * Module registered under TuyaUserModule. The class defines nothing but its constructor and that
 * name.
 */
package com.tuya.smart.rnsdk.user;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class TuyaUserModule extends ReactContextBaseJavaModule {

    public TuyaUserModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TuyaUserModule";
    }
}
