/*
 * Exposes the push SDK to JavaScript as the native module "PushModule" and relays SDK events back
 * to it. Most @ReactMethod methods forward to the cloud push service and settle the given Promise
 * from the SDK callback. On success the Promise resolves with null. On failure it is rejected with
 * the SDK's error code and a message that includes both the code and the text. getPhoneId instead
 * resolves at once with the device id. The constructor stores the React context in a static field,
 * which sendEvent reads when the message receiver calls it; until a module has been constructed,
 * events are dropped.
 */
package com.alibaba.rnsdk.push;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.evridex.thorsmart.utility.LogUtils;

public class PushModule extends ReactContextBaseJavaModule {
    private final static String TAG = "PushModule";
    /**
     * Static so the message receiver, which holds no module instance, can reach the JS bridge;
     * each new module instance overwrites it.
     */
    private static ReactContext context;

    public PushModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    public static ReactContext getContext() {
        return context;
    }

    @Override
    public String getName() {
        // JS finds the module under this name, so changing TAG changes the module name on the JS
        // side.
        return TAG;
    }

    /**
     * bind account
     */
    @ReactMethod
    public void bindAccount(final String account, final Promise promise) {
        // The promise is settled only inside the SDK callback, never directly here; if the
        // callback never fires, the JS promise stays pending.
        PushServiceFactory.getCloudPushService().bindAccount(account, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                promise.resolve(null);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                promise.reject(errorCode, "bind account failed. errorCode:" + errorCode + ", errorMsg:" + errorMessage);
            }
        });
    }

    /**
     * unbind account
     */
    @ReactMethod
    public void unbindAccount(final Promise promise) {
        PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                promise.resolve(null);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                promise.reject(errorCode, "unbind account failed. errorCode:" + errorCode + ", errorMsg:" + errorMessage);
            }
        });
    }


    /**
     * add tag interface
     */
    @ReactMethod
    public void addTag(String tag, final Promise promise) {
        // Binds one tag per call to the device target, with a null alias; an SDK failure keeps its
        // error code as the rejection code.
        PushServiceFactory.getCloudPushService().bindTag(CloudPushService.DEVICE_TARGET, new String[]{tag},
                null, new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        promise.resolve(null);
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        promise.reject(errorCode, "add tag failed. errorCode:" + errorCode + ", errorMsg:" + errorMessage);
                    }
                });
    }

    /**
     * delete tag interface
     */
    @ReactMethod
    public void deleteTag(String tag, final Promise promise) {
        // Mirrors addTag: the single tag is unbound from the device target, and failures reject
        // with the SDK code.
        PushServiceFactory.getCloudPushService().unbindTag(CloudPushService.DEVICE_TARGET, new String[]{tag},
                null, new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        promise.resolve(null);
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        promise.reject(errorCode, "delete tag failed. errorCode:" + errorCode + ", errorMsg:" + errorMessage);
                    }
                });
    }

    /**
     * get deviceid interface
     */
    @ReactMethod
    public void getPhoneId(final Promise promise) {
        // Read synchronously with no callback, so the promise resolves in this call with whatever
        // id the SDK currently holds.
        String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
        promise.resolve(deviceId);
    }

    @ReactMethod
    public void turnOnPushChannel(final Promise promise) {
        // Settles like the other methods: resolves with null on success, or rejects with the SDK
        // code and text.
        PushServiceFactory.getCloudPushService().turnOnPushChannel(new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                promise.resolve(null);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                promise.reject(errorCode, "turnOnPushChannel failed. errorCode:" + errorCode + ", errorMsg:" + errorMessage);
            }
        });
    }

    /**
     * send an event to the JS side if the react context is active
     */
    public static void sendEvent(String eventName, WritableMap params) {
        // With no stored context, or one whose JS bridge is not running, the event is logged and
        // discarded, not queued for later.
        if (context == null) {
            LogUtils.trace(TAG,"reactContext==null");
            return;
        } else if (!context.hasActiveCatalystInstance()) {
            LogUtils.trace(TAG,"reactContext.hasActiveCatalystInstance(): false");
            return;
        }
        if (params != null) {
            LogUtils.trace(TAG,"send event, eventName: " + eventName + ", params: " + params.toString());
        } else {
            LogUtils.trace(TAG,"send event, eventName: " + eventName);
        }
        // JS listeners must subscribe on the device event emitter with exactly this eventName
        // string.
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
