/*
 * Declares just a constructor and the name TuyaHomeMemberModule. JavaScript can look it up but has
 * no methods to call.
 */
package com.tuya.smart.rnsdk.home;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class TuyaHomeMemberModule extends ReactContextBaseJavaModule {

    public TuyaHomeMemberModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TuyaHomeMemberModule";
    }
}
