/*
 * Supplies React Native with the app's own native modules and its one view manager. Each call
 * builds new instances. MainApplication lists this package after TuyaReactPackage.
 */
package com.evridex.thorsmart;

import com.alibaba.rnsdk.push.PushModule;
import com.evridex.thorsmart.utility.LogUtils;
import com.evridex.thorsmart.wheelpicker.WheelCurvedPickerManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Package that registers the app's own native modules and views.
 */
public class AppPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // Each module is found from JavaScript under the name its getName returns, and
        // AppStartTest expects "PushModule" and "LogUtils".
        modules.add(new PushModule(reactContext));
        modules.add(new LogUtils(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> modules = new ArrayList<>();
        // Registered as WheelCurvedPicker; Fabric can reach it through the host's view-manager
        // registry.
        modules.add(new WheelCurvedPickerManager());
        return modules;
    }
}
