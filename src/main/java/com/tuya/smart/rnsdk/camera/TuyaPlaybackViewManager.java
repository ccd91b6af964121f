/*
 * Bridges a native playback view to React Native under the component name "TuyaPlaybackView".
 * React calls createViewInstance for each mounted view and stores the newest one, then routes the
 * tuyaConfig, playing and startTime props to that view's methods. The manager also registers the
 * direct "onEvent" event and calls the view's own teardown when React drops it.
 */
package com.tuya.smart.rnsdk.camera;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tuya.smart.rnsdk.utils.ReactParamsCheck;

import com.facebook.react.common.MapBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.facebook.react.uimanager.annotations.ReactProp;

public class TuyaPlaybackViewManager extends SimpleViewManager<TuyaPlaybackView> {

    public static final String TAG = "TuyaPlaybackViewManager";

    private ReactApplicationContext mCallerContext;
    private TuyaPlaybackView mVideoView;
    public static final String REACT_CLASS = "TuyaPlaybackView";

    public TuyaPlaybackViewManager(ReactApplicationContext reactContext) {
        mCallerContext = reactContext;
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        Map<String, Object> constants = super.getExportedCustomDirectEventTypeConstants();
        // The base class may return null, so a fresh map is built before adding the event entry.
        if (constants == null) {
            constants = MapBuilder.newHashMap();
        }
        // Maps the native event name "onEvent" to the JS prop of the same name that receives it.
        constants.put("onEvent", MapBuilder.of("registrationName", "onEvent"));
        return constants;
    }


    public TuyaPlaybackView getInstance() {
        return mVideoView;
    }

    @ReactProp(name = "tuyaConfig")
    public void initView(TuyaPlaybackView view, ReadableMap params) {
        //检查必要参数
        List<String> paramsStrings = Arrays.asList("p2pType", "devId", "localKey");
        // initData runs only when checkParams returns true for the three keys; otherwise the prop
        // is ignored and the view is not initialised.
        if (ReactParamsCheck.checkParams(paramsStrings, params)) {
            view.initData(params);
        }
    }

    @ReactProp(name = "playing")
    public void setPlayClick(TuyaPlaybackView view, boolean isPlaying) {
        // Props act on the view they are set on.
        view.setStartPlay(isPlaying);
    }

    @ReactProp(name = "startTime")
    public void setStartTime(TuyaPlaybackView view, int startTime) {
        view.setStartTime(startTime);
    }

    @Override
    protected TuyaPlaybackView createViewInstance(ThemedReactContext reactContext) {
        // Each new instance replaces the stored one, so getInstance returns the most recently
        // created view.
        mVideoView = new TuyaPlaybackView(reactContext);
        return mVideoView;
    }

    @Override
    public void onDropViewInstance(TuyaPlaybackView view) {
        super.onDropViewInstance(view);
        // Runs after the base class cleanup.
        view.onDestroyView();
    }

    @Override
    public String getName() {
        // JavaScript looks up the native component by this string.
        return REACT_CLASS;
    }
}
