/*
 * Provides a TurboModule manager delegate whose hybrid setup and module lookup are native methods
 * backed by C++. React Native obtains instances through DelegateFactory, which passes along the
 * application context and package list. It calls maybeLoadOtherSoLibraries so the app modules
 * library is loaded before native code runs.
 */
package com.evridex.thorsmart.newarchitecture.modules;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.soloader.SoLoader;

import java.util.List;

/**
 * Class responsible to load the TurboModules. This class has native methods and needs a
 * corresponding C++ implementation to work correctly.
 */
public class MainApplicationTurboModuleManagerDelegate extends ReactPackageTurboModuleManagerDelegate {

    /**
     * Static so it is shared by every delegate, and volatile so a value set on one thread is seen
     * by others.
     */
    private static volatile boolean soLibrariesLoaded;

    protected MainApplicationTurboModuleManagerDelegate(
            ReactApplicationContext reactApplicationContext, List<ReactPackage> packages) {
        super(reactApplicationContext, packages);
    }

    @Override
    protected native HybridData initHybrid();

    native boolean canCreateTurboModule(String moduleName);

    @Override
    protected synchronized void maybeLoadOtherSoLibraries() {
        // Loads the app's native modules library only once.
        if (!soLibrariesLoaded) {
            SoLoader.loadLibrary("rndiffapp_appmodules");
            // Set only after loadLibrary returns, so if loading throws, the flag stays false and a
            // later call tries again.
            soLibrariesLoaded = true;
        }
    }

    /**
     * The builder React Native uses to create this delegate subclass instead of the base one.
     */
    public static class DelegateFactory extends ReactPackageTurboModuleManagerDelegate.Builder {
        @Override
        protected MainApplicationTurboModuleManagerDelegate build(
                ReactApplicationContext reactApplicationContext, List<ReactPackage> packages) {
            return new MainApplicationTurboModuleManagerDelegate(reactApplicationContext, packages);
        }
    }
}
