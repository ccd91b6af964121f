package com.evridex.thorsmart.newarchitecture.components;

import com.facebook.jni.HybridData;
import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.soloader.SoLoader;

/**
 * Class responsible to load the custom Components. This class has native methods and needs a
 * corresponding C++ implementation to work correctly.
 */
@DoNotStrip
public class MainComponentsRegistry {
    static {
        // Loads the fabricjni native library.
        SoLoader.loadLibrary("fabricjni");
    }

    /**
     * Holds the native peer created by initHybrid; the C++ side reaches it through this field.
     */
    @DoNotStrip
    private final HybridData mHybridData;

    @DoNotStrip
    private native HybridData initHybrid(ComponentFactory componentFactory);

    @DoNotStrip
    private MainComponentsRegistry(ComponentFactory componentFactory) {
        // Each construction asks the native side for a new peer tied to the given factory.
        mHybridData = initHybrid(componentFactory);
    }

    @DoNotStrip
    public static MainComponentsRegistry register(ComponentFactory componentFactory) {
        return new MainComponentsRegistry(componentFactory);
    }
}
