/*
 * Bridge module that declares only a constructor and its name, TuyaCoreModule. JavaScript can find
 * it but gets no methods from it.
 */
package com.tuya.smart.rnsdk.core;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class TuyaCoreModule extends ReactContextBaseJavaModule {

    public TuyaCoreModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TuyaCoreModule";
    }
}
