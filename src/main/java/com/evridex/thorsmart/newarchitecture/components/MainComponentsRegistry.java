package com.evridex.thorsmart.newarchitecture.components;

import com.facebook.jni.HybridData;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.soloader.SoLoader;

import annotations.KeepForNative;

/**
 * Class responsible to load the custom Components. This class has native methods and needs a
 * corresponding C++ implementation to work correctly.
 */
@KeepForNative
public class MainComponentsRegistry {
    static {
        // Loads the fabricjni native library.
        SoLoader.loadLibrary("fabricjni");
    }

    /**
     * Holds the native peer created by initHybrid; the C++ side reaches it through this field.
     */
    @KeepForNative
    private final HybridData mHybridData;

    @KeepForNative
    private native HybridData initHybrid(ComponentFactory componentFactory);

    @KeepForNative
    private MainComponentsRegistry(ComponentFactory componentFactory) {
        // Each construction asks the native side for a new peer tied to the given factory.
        mHybridData = initHybrid(componentFactory);
    }

    @KeepForNative
    public static MainComponentsRegistry register(ComponentFactory componentFactory) {
        return new MainComponentsRegistry(componentFactory);
    }
}
