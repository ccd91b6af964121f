/*
 * Checks what MainApplication hands React Native at start: the exact set of module and view names
 * across all its packages, and the new-architecture parts its host returns. Protected host methods
 * are reached by reflection through JsSide.
 */
package com.evridex.thorsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evridex.thorsmart.newarchitecture.modules.MainApplicationTurboModuleManagerDelegate;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.react.bridge.JSIModuleSpec;
import com.facebook.react.bridge.JSIModuleType;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: Robolectric creates MainApplication from the manifest; React Native's part follows. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void registersTheModulesAndViews() throws Exception {
        JsSide js = new JsSide();
        // A sorted set, so duplicate names collapse and the printed list comes out in name order.
        Set<String> names = new TreeSet<>();
        for (ReactPackage reactPackage : JsSide.packages()) {
            for (NativeModule module : reactPackage.createNativeModules(js.context)) {
                names.add(module.getName());
            }
            for (ViewManager manager : reactPackage.createViewManagers(js.context)) {
                names.add(manager.getName());
            }
        }
        names.forEach(name -> System.out.println("registered: " + name));
        // Thirteen names; an extra, absent or renamed module or view fails the test.
        assertEquals(new TreeSet<>(Arrays.asList("PushModule", "LogUtils", "TuyaCoreModule", "TuyaDeviceModule",
                "TuyaOTAModule", "TuyaHomeDataManagerModule", "TuyaHomeManagerModule", "TuyaHomeMemberModule",
                "TuyaHomeModule", "TuyaUserModule", "TuyaVideoView", "TuyaPlaybackView", "WheelCurvedPicker")), names);
    }

    @Test
    public void hostHandsTheNewArchitecturePartsToReactNative() throws Exception {
        // The application Robolectric created, so this is the same host the app itself uses.
        ReactNativeHost host = ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost();
        // Only the builder's type is checked, not what it builds.
        assertTrue(JsSide.call(host, "getReactPackageTurboModuleManagerDelegateBuilder")
                instanceof MainApplicationTurboModuleManagerDelegate.DelegateFactory);
        JSIModulePackage jsiModules = (JSIModulePackage) JsSide.call(host, "getJSIModulePackage");
        // A null JS context is enough because only the spec's type is read. getJSIModuleProvider,
        // which would build the Fabric factory, is never called here.
        List<JSIModuleSpec> specs = jsiModules.getJSIModules(new JsSide().context, null);
        assertEquals(1, specs.size());
        assertEquals(JSIModuleType.UIManager, specs.get(0).getJSIModuleType());
    }
}
