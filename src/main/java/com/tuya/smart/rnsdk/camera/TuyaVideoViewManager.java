/*
 * Exposes TuyaVideoView to JavaScript. The tuyaConfig, recording, snapshot, muted and talked props
 * are each forwarded to one view method, and the view's "onEvent" events are delivered to
 * JavaScript. When React Native drops a view, its onDestroyView runs after the superclass cleanup.
 */
package com.tuya.smart.rnsdk.camera;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tuya.smart.rnsdk.utils.ReactParamsCheck;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class TuyaVideoViewManager extends SimpleViewManager<TuyaVideoView> {

    public static final String TAG = "TuyaVideoViewManager";

    private ReactApplicationContext mCallerContext;
    public static final String REACT_CLASS = "TuyaVideoView";

    public TuyaVideoViewManager(ReactApplicationContext reactContext) {
        mCallerContext = reactContext;
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // A null map from the superclass is replaced by a new one, so the put below always has a
        // target.
        Map<String, Object> constants = super.getExportedCustomDirectEventTypeConstants();
        if (constants == null) {
            constants = MapBuilder.newHashMap();
        }
        // The native event name and the JS prop name are both onEvent, which is the name
        // JsSide.events filters on.
        constants.put("onEvent", MapBuilder.of("registrationName", "onEvent"));
        return constants;
    }

    @ReactProp(name = "tuyaConfig")
    public void initView(TuyaVideoView view, ReadableMap params) {
        List<String> paramsStrings = Arrays.asList("p2pType", "devId", "localKey");
        // All three keys must be present. Otherwise the prop is silently ignored and initData
        // never runs, as with a config holding p2pType and devId but no localKey.
        if (ReactParamsCheck.checkParams(paramsStrings, params)) {
            view.initData(params);
        }
    }

    @ReactProp(name = "recording")
    public void setRecording(TuyaVideoView view, boolean isRecording) {
        // Each boolean prop is passed on as received; the view decides what a change of value
        // means.
        view.recordClick(isRecording);
    }

    @ReactProp(name = "snapshot")
    public void setSnapshot(TuyaVideoView view, boolean isTaken) {
        view.snapShotClick(isTaken);
    }

    @ReactProp(name = "muted")
    public void setMuted(TuyaVideoView view, boolean muted) {
        view.setMutedModifier(muted);
    }

    @ReactProp(name = "talked")
    public void setTalked(TuyaVideoView view, boolean talked) {
        view.setTalkedModifier(talked);
    }

    @Override
    protected TuyaVideoView createViewInstance(ThemedReactContext reactContext) {
        return new TuyaVideoView(reactContext);
    }

    @Override
    public void onDropViewInstance(TuyaVideoView view) {
        // The base cleanup runs first, then the view's own onDestroyView.
        super.onDropViewInstance(view);
        view.onDestroyView();
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
