/*
 * Turns push SDK callbacks into JavaScript events by building a WritableMap for each callback and
 * passing it to PushModule.sendEvent. Custom messages become "onMessage". Notifications that
 * arrive, are shown in-app or are clicked with no action all become "onNotification". Taps become
 * "onNotificationOpened" and removals become "onNotificationRemoved". Extras that arrive as a map
 * are turned into JSON text by convertExtraMapToJson, while extras given as a string pass through
 * unchanged.
 */
package com.alibaba.rnsdk.push;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.evridex.thorsmart.utility.LogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReactNativeMessageReceiver extends MessageReceiver {
    // 消息接收部分的LOG_TAG
    private static final String TAG = "RNMessageReceiver";

    /**
     * 消息接收处理
     */
    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        WritableMap params = Arguments.createMap();
        params.putString("messageId", cPushMessage.getMessageId());
        params.putString("traceInfo", cPushMessage.getTraceInfo());
        params.putString("content", cPushMessage.getContent());
        params.putString("title", cPushMessage.getTitle());
        // The int hashCode is widened to a double; it is the same value NotificationUtil uses as
        // notification id for this message object.
        params.putDouble("code", cPushMessage.hashCode());
        LogUtils.trace(TAG,"onMessage:" + params);
        PushModule.sendEvent("onMessage", params);
    }

    /**
     * Copies each entry as a string, except that the value under key "data" is parsed into a
     * nested object. E.g. {"data":"{\"a\":1}","k":"v"} yields {"data":{"a":1},"k":"v"}. If "data"
     * is not valid JSON, the exception is logged and that key is left out while the other entries
     * are kept.
     */
    private JSONObject convertExtraMapToJson(Map<String, String> extraMap) {
        JSONObject extraJson = new JSONObject();
        for (Map.Entry<String, String> entry : extraMap.entrySet()) {
            try {
                if(entry.getKey().equals("data")){
                    JSONObject valueJson = new JSONObject(entry.getValue());
                    extraJson.put(entry.getKey(), valueJson);
                }else{
                    extraJson.put(entry.getKey(), entry.getValue());
                }

            } catch (JSONException e) {
                LogUtils.trace(TAG,"JSONError:" + e.toString());
            }
        }
        return extraJson;
    }

    /**
     * 处理推送通知
     */
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        WritableMap params = Arguments.createMap();
        params.putString("title", title);
        // content carries the extras as JSON text, not as a nested map, so JS has to parse it.
        params.putString("content", this.convertExtraMapToJson(extraMap).toString());
        params.putString("body", summary);
        LogUtils.trace(TAG,"onNotification:" + params);
        PushModule.sendEvent("onNotification", params);
    }

    /**
     * 处理应用内收到的通知
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        // In-app arrivals emit the same event and fields as onNotification, so JS cannot tell the
        // two apart; openType, openActivity and openUrl are not forwarded.
        WritableMap params = Arguments.createMap();
        params.putString("title", title);
        params.putString("content", this.convertExtraMapToJson(extraMap).toString());
        params.putString("body", summary);
        LogUtils.trace(TAG,"onNotificationReceivedInApp:" + params);
        PushModule.sendEvent("onNotification", params);
    }

    /**
     * 处理点击事件
     */
    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        WritableMap params = Arguments.createMap();
        // The extras already arrive as a string and are forwarded unparsed, and the summary is not
        // sent, unlike in the "onNotification" events.
        params.putString("content", extraMap);
        params.putString("title", title);
        LogUtils.trace(TAG,"onNotificationOpened:" + params);
        PushModule.sendEvent("onNotificationOpened", params);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        // Also emits "onNotification", with the summary as body and the extras as raw content.
        WritableMap params = Arguments.createMap();
        params.putString("title", title);
        params.putString("content", extraMap);
        params.putString("body", summary);
        LogUtils.trace(TAG,"onNotificationClickedWithNoAction:" + params);
        PushModule.sendEvent("onNotification", params);
    }

    /**
     * 处理通知删除
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        // The payload carries only the message id.
        WritableMap params = Arguments.createMap();
        params.putString("messageId", messageId);
        LogUtils.trace(TAG,"onNotificationRemoved:" + params);
        PushModule.sendEvent("onNotificationRemoved", params);
    }
}
