/*
 * Registers the SDK's native modules and view managers with React Native. Each factory method
 * builds new instances that all share the given application context.
 */
package com.tuya.smart.rnsdk;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.ReactPackage;
import com.tuya.smart.rnsdk.camera.TuyaPlaybackViewManager;
import com.tuya.smart.rnsdk.camera.TuyaVideoViewManager;
import com.tuya.smart.rnsdk.core.TuyaCoreModule;
import com.tuya.smart.rnsdk.device.TuyaDeviceModule;
import com.tuya.smart.rnsdk.device.TuyaOTAModule;
import com.tuya.smart.rnsdk.home.TuyaHomeDataManagerModule;
import com.tuya.smart.rnsdk.home.TuyaHomeManagerModule;
import com.tuya.smart.rnsdk.home.TuyaHomeMemberModule;
import com.tuya.smart.rnsdk.home.TuyaHomeModule;
import com.tuya.smart.rnsdk.user.TuyaUserModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Package that contains Tuya initialization interface
 */

public class TuyaReactPackage implements ReactPackage {

    public TuyaReactPackage() {
    }

    /**
     * Adds eight native modules, each built with the same React context; a new list is returned on
     * each call.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {

        List<NativeModule> modules = new ArrayList<>();

        modules.add(new TuyaCoreModule(reactContext));
        modules.add(new TuyaDeviceModule(reactContext));
        modules.add(new TuyaOTAModule(reactContext));
        modules.add(new TuyaHomeDataManagerModule(reactContext));
        modules.add(new TuyaHomeManagerModule(reactContext));
        modules.add(new TuyaHomeMemberModule(reactContext));
        modules.add(new TuyaHomeModule(reactContext));
        modules.add(new TuyaUserModule(reactContext));

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Registers both the live-video and the playback view managers, so JavaScript can create
        // both kinds of camera view.
        List<ViewManager> modules = new ArrayList<>();
        modules.add( new TuyaVideoViewManager(reactContext));
        modules.add( new TuyaPlaybackViewManager(reactContext));
        return modules;
    }
}
