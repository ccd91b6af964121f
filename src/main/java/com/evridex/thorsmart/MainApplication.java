/*
 * Android application that owns the one ReactNativeHost React Native gets through
 * getReactNativeHost. The host sets the JS entry module and the package list, TuyaReactPackage
 * first, then AppPackage. For the new architecture it also supplies the TurboModule delegate
 * factory and a JSI package whose only spec builds the Fabric UIManager. onCreate stores the
 * instance in a static field, so getInstance returns null before then.
 */
package com.evridex.thorsmart;

import android.app.Application;

import com.evridex.thorsmart.newarchitecture.components.MainComponentsRegistry;
import com.evridex.thorsmart.newarchitecture.modules.MainApplicationTurboModuleManagerDelegate;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.react.bridge.JSIModuleProvider;
import com.facebook.react.bridge.JSIModuleSpec;
import com.facebook.react.bridge.JSIModuleType;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.react.fabric.CoreComponentsRegistry;
import com.facebook.react.fabric.FabricJSIModuleProvider;
import com.facebook.react.fabric.ReactNativeConfig;
import com.facebook.react.uimanager.ViewManagerRegistry;
import com.tuya.smart.rnsdk.TuyaReactPackage;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    /**
     * Static so that code holding no Context, such as LogPositionStore, can reach the application.
     */
    private static MainApplication instance;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // With this off, React Native shows no developer menu and loads the bundle packaged
            // with the app, not one from a development server.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Each call returns a new fixed-size list. AppStartTest reads it by reflection and
            // expects the union of both packages' module and view names.
            return Arrays.asList(new TuyaReactPackage(), new AppPackage());
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }

        // Used only when React Native's new-architecture flags are on.
        @Override
        protected ReactPackageTurboModuleManagerDelegate.Builder getReactPackageTurboModuleManagerDelegateBuilder() {
            return new MainApplicationTurboModuleManagerDelegate.DelegateFactory();
        }

        @Override
        protected JSIModulePackage getJSIModulePackage() {
            // The JS context argument is ignored. The list holds exactly one spec, of type
            // UIManager, and its provider is built only when React Native asks for it.
            return (reactApplicationContext, jsContext) -> Collections.singletonList(new JSIModuleSpec<UIManager>() {
                @Override
                public JSIModuleType getJSIModuleType() {
                    return JSIModuleType.UIManager;
                }

                @Override
                public JSIModuleProvider<UIManager> getJSIModuleProvider() {
                    ComponentFactory componentFactory = new ComponentFactory();
                    // Core components go on the factory before the app's own, and the Fabric
                    // provider receives that same factory.
                    CoreComponentsRegistry.register(componentFactory);
                    MainComponentsRegistry.register(componentFactory);
                    // Wrapping the host's view managers lets Fabric also drive managers from both
                    // packages, such as WheelCurvedPicker and TuyaVideoView.
                    ViewManagerRegistry viewManagerRegistry = new ViewManagerRegistry(
                            getReactInstanceManager().getOrCreateViewManagers(reactApplicationContext));
                    return new FabricJSIModuleProvider(reactApplicationContext, componentFactory,
                            ReactNativeConfig.DEFAULT_CONFIG, viewManagerRegistry);
                }
            });
        }
    };

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned after the superclass setup; callers of getInstance must run after this point.
        instance = this;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
