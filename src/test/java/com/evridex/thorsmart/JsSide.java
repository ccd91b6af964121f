/*
 * Gives tests a ReactApplicationContext backed by a deep-stubbed CatalystInstance. Every JS module
 * lookup returns the recording emitter, and the UIManagerModule lookup returns a mock whose event
 * dispatcher is exposed as dispatcher. Tests find modules and view managers by name in
 * MainApplication's own packages, create views, set props through updateProperties, and read back
 * the onEvent events recorded for a view tag.
 */
package com.evridex.thorsmart;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import android.view.View;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** React Native's part in a test: a context whose JS side records what it receives, and the app's packages on it. */
public class JsSide {
    public final RecordingEmitter emitter = new RecordingEmitter();
    public final EventDispatcher dispatcher = mock(EventDispatcher.class);
    public final ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());

    public JsSide() {
        // Deep stubs make calls the code below does not stub return mocks where the return type
        // allows, rather than null.
        CatalystInstance catalyst = mock(CatalystInstance.class, RETURNS_DEEP_STUBS);
        // The same emitter object answers every request for a JS module interface.
        when(catalyst.getJSModule(any())).thenReturn(emitter);
        UIManagerModule uiManager = mock(UIManagerModule.class);
        when(uiManager.getEventDispatcher()).thenReturn(dispatcher);
        // Code that takes the event dispatcher from the context's UIManagerModule gets dispatcher,
        // which tests can verify.
        doReturn(uiManager).when(catalyst).getNativeModule(UIManagerModule.class);
        // Attaches the stubbed instance, so the context's getJSModule and getNativeModule calls go
        // to it.
        context.initializeWithInstance(catalyst);
    }

    /** The packages MainApplication's host hands to React Native. */
    @SuppressWarnings("unchecked")
    public static List<ReactPackage> packages() throws Exception {
        ReactNativeHost host = ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost();
        return (List<ReactPackage>) call(host, "getPackages");
    }

    public static Object call(ReactNativeHost host, String method) throws Exception {
        // The method is looked up on ReactNativeHost, so only methods that class declares work.
        // invoke then runs the app host's override.
        Method m = ReactNativeHost.class.getDeclaredMethod(method);
        m.setAccessible(true);
        return m.invoke(host);
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T module(String name) throws Exception {
        // Each call asks every package to create its modules afresh and returns the first one
        // whose name matches. An unknown name fails the test with an AssertionError.
        for (ReactPackage reactPackage : packages()) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                if (module.getName().equals(name)) {
                    return (T) module;
                }
            }
        }
        throw new AssertionError("no module " + name);
    }

    /**
     * Same search over view managers, with fresh instances on each call.
     */
    public ViewManager viewManager(String name) throws Exception {
        for (ReactPackage reactPackage : packages()) {
            for (ViewManager manager : reactPackage.createViewManagers(context)) {
                if (manager.getName().equals(name)) {
                    return manager;
                }
            }
        }
        throw new AssertionError("no view manager " + name);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T createView(ViewManager manager, int tag) {
        // The view gets the given tag and no initial props or state, under a ThemedReactContext
        // built on the test context.
        return (T) manager.createView(tag, new ThemedReactContext(context, context), null, null, null);
    }

    /** Sets props through React Native's own path, as JavaScript would. */
    @SuppressWarnings("unchecked")
    public static void setProps(ViewManager manager, View view, Object... keysAndValues) {
        // Arguments alternate key and value, as in ("muted", true, "talked", false), and each key
        // reaches the matching @ReactProp setter.
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of(keysAndValues)));
    }

    /** The eventType of each "onEvent" the JS side received on the view. */
    public List<String> eventTypes(int tag) {
        List<String> types = new ArrayList<>();
        for (ReadableMap event : events(tag)) {
            types.add(event.getString("eventType"));
        }
        return types;
    }

    public List<ReadableMap> events(int tag) {
        List<ReadableMap> events = new ArrayList<>();
        for (RecordingEmitter.Event event : emitter.events) {
            // Keeps only events aimed at this tag and named onEvent, in the order they were
            // recorded.
            if (event.targetTag == tag && event.name.equals("onEvent")) {
                events.add((ReadableMap) event.data);
            }
        }
        return events;
    }

    public ReadableMap lastEvent(int tag) {
        List<ReadableMap> events = events(tag);
        // Throws IndexOutOfBoundsException when the view has no onEvent events, since index −1 is
        // then requested.
        return events.get(events.size() - 1);
    }
}
