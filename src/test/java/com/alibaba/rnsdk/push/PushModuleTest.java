/*
 * Drives PushModule as JavaScript would, through a JsSide that records every event, and checks its
 * effects on the push service and on posted notifications. Promise calls for the account, tags,
 * device id and channel are checked against LocalPushService's state. Each broadcast sent to the
 * app must produce exactly one JS event. NotificationUtil must post notifications, create a
 * high-importance channel and register a custom layout.
 */
package com.alibaba.rnsdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory.LocalPushService;
import com.alibaba.sdk.android.push.notification.AdvancedCustomPushNotification;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.alibaba.sdk.android.push.notification.CustomNotificationBuilder;
import com.evridex.thorsmart.JsSide;
import com.evridex.thorsmart.R;
import com.evridex.thorsmart.RecordingEmitter;
import com.evridex.thorsmart.RecordingPromise;
import com.facebook.react.bridge.ReadableMap;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushModuleTest {
    /**
     * Cast to LocalPushService so the assertions can read the account, tags and channel state. The
     * cast throws while the test instance is built if the factory returns another type.
     */
    private final LocalPushService service = (LocalPushService) PushServiceFactory.getCloudPushService();
    private final Application app = RuntimeEnvironment.getApplication();
    private JsSide js;
    private PushModule push;

    @Before
    public void setUp() throws Exception {
        js = new JsSide();
        // Found through the packages MainApplication registers, so renaming what
        // PushModule.getName returns makes setUp fail.
        push = js.module("PushModule");
    }

    @Test
    public void bindsAndUnbindsTheAccount() {
        RecordingPromise bind = new RecordingPromise();
        // A non-empty account resolves with no value and is stored on the service.
        push.bindAccount("alice", bind);
        assertTrue(bind.resolved);
        assertNull(bind.value);
        assertEquals("alice", service.getAccount());

        RecordingPromise empty = new RecordingPromise();
        // An empty account is rejected. The reject message starts with the fixed text followed by
        // the service's error code.
        push.bindAccount("", empty);
        assertFalse(empty.resolved);
        assertEquals(LocalPushService.ERROR_EMPTY_ACCOUNT, empty.rejectCode);
        assertTrue(empty.rejectMessage.startsWith("bind account failed. errorCode:" + LocalPushService.ERROR_EMPTY_ACCOUNT));

        RecordingPromise unbind = new RecordingPromise();
        push.unbindAccount(unbind);
        assertTrue(unbind.resolved);
        assertNull(service.getAccount());

        RecordingPromise again = new RecordingPromise();
        // Unbinding when no account is bound is rejected with ERROR_NO_ACCOUNT instead of
        // resolving.
        push.unbindAccount(again);
        assertEquals(LocalPushService.ERROR_NO_ACCOUNT, again.rejectCode);
    }

    @Test
    public void addsAndDeletesTags() {
        RecordingPromise add = new RecordingPromise();
        push.addTag("kitchen", add);
        assertTrue(add.resolved);
        assertTrue(service.getTags().contains("kitchen"));

        RecordingPromise delete = new RecordingPromise();
        push.deleteTag("kitchen", delete);
        assertTrue(delete.resolved);
        assertFalse(service.getTags().contains("kitchen"));
    }

    @Test
    public void givesTheDeviceIdAndTurnsTheChannelOn() {
        RecordingPromise first = new RecordingPromise();
        RecordingPromise second = new RecordingPromise();
        // Both calls must give the same non-empty id, so the id stays stable between calls.
        push.getPhoneId(first);
        push.getPhoneId(second);
        assertFalse(((String) first.value).isEmpty());
        assertEquals(first.value, second.value);

        RecordingPromise channel = new RecordingPromise();
        push.turnOnPushChannel(channel);
        assertTrue(channel.resolved);
        assertTrue(service.isPushChannelOn());
    }

    private RecordingEmitter.Event broadcast(Intent intent) {
        int before = js.emitter.events.size();
        // Limiting the intent to this package sends it to the app's own receivers. Idling the main
        // looper then runs the queued delivery before the count is checked.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // Each broadcast must add exactly one event. The one returned is at the old count, so with
        // two events already recorded it is index 2.
        assertEquals(before + 1, js.emitter.events.size());
        return js.emitter.events.get(before);
    }

    private static Bundle extras(String data) {
        Bundle extras = new Bundle();
        // The test expects "data" to show up parsed as JSON inside the event's content and "x" to
        // pass through as a string.
        extras.putString("data", data);
        extras.putString("x", "y");
        return extras;
    }

    @Test
    public void broadcastsBecomeJsEvents() throws Exception {
        // A plain message carries its id, trace info, title and content, and the event must also
        // hold a "code" key, whatever its value.
        RecordingEmitter.Event message = broadcast(new Intent(MessageReceiver.ACTION_MESSAGE)
                .putExtra(MessageReceiver.EXTRA_MESSAGE_ID, "m1").putExtra(MessageReceiver.EXTRA_TRACE_INFO, "t1")
                .putExtra(MessageReceiver.EXTRA_TITLE, "Door").putExtra(MessageReceiver.EXTRA_CONTENT, "opened"));
        assertEquals("onMessage", message.name);
        ReadableMap params = (ReadableMap) message.data;
        assertEquals("m1", params.getString("messageId"));
        assertEquals("t1", params.getString("traceInfo"));
        assertEquals("Door", params.getString("title"));
        assertEquals("opened", params.getString("content"));
        assertTrue(params.hasKey("code"));

        RecordingEmitter.Event notification = broadcast(new Intent(MessageReceiver.ACTION_NOTIFICATION)
                .putExtra(MessageReceiver.EXTRA_TITLE, "Alarm").putExtra(MessageReceiver.EXTRA_SUMMARY, "smoke")
                .putExtra(MessageReceiver.EXTRA_EXTRA_MAP, extras("{\"k\":1}")));
        assertEquals("onNotification", notification.name);
        // The event's content is a JSON string. With these extras it parses to an object whose
        // "data" is the nested object with k=1 and whose "x" is "y".
        JSONObject content = new JSONObject(((ReadableMap) notification.data).getString("content"));
        assertEquals(1, content.getJSONObject("data").getInt("k"));
        assertEquals("y", content.getString("x"));

        RecordingEmitter.Event notJson = broadcast(new Intent(MessageReceiver.ACTION_NOTIFICATION_IN_APP)
                .putExtra(MessageReceiver.EXTRA_EXTRA_MAP, extras("not json")));
        // When "data" is not valid JSON the key is left out, while "x" still comes through.
        content = new JSONObject(((ReadableMap) notJson.data).getString("content"));
        assertFalse(content.has("data"));
        assertEquals("y", content.getString("x"));

        // For the opened action the extra map is passed as a JSON string rather than a Bundle.
        assertEquals("onNotificationOpened", broadcast(new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED)
                .putExtra(MessageReceiver.EXTRA_EXTRA_MAP, "{}")).name);
        // The no-action notification shares the onNotification name with the plain notification.
        assertEquals("onNotification", broadcast(new Intent(MessageReceiver.ACTION_NOTIFICATION_NO_ACTION)).name);
        RecordingEmitter.Event removed = broadcast(new Intent(MessageReceiver.ACTION_NOTIFICATION_REMOVED)
                .putExtra(MessageReceiver.EXTRA_MESSAGE_ID, "m1"));
        assertEquals("onNotificationRemoved", removed.name);
        assertEquals("m1", ((ReadableMap) removed.data).getString("messageId"));
    }

    @Test
    public void eventsBeforeAnyModuleAreDropped() throws Exception {
        // PushModule's static context field is cleared by reflection. sendEvent must then neither
        // throw nor reach the emitter.
        Field context = PushModule.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, null);
        PushModule.sendEvent("onMessage", null);
        assertTrue(js.emitter.events.isEmpty());
    }

    @Test
    public void postsLocalNotifications() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        // Title "Door" and text "opened" must reach the posted notification's extras, which are
        // read under the message's hashCode as the id.
        CPushMessage message = new CPushMessage("m2", "t2", "Door", "opened");

        NotificationUtil.buildNotification(app, message);
        Notification posted = notifications.getNotification(message.hashCode());
        assertEquals("Door", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("opened", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Clears NotificationUtil's static manager field, so the next send starts with no manager
        // held there.
        ReflectionHelpers.setStaticField(NotificationUtil.class, "mNotificationManager", null);
        int sdk = Build.VERSION.SDK_INT;
        // API 25 is below the level where notification channels exist. The finally block restores
        // the real SDK_INT so later steps and tests see it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            NotificationUtil.sendCustomNotification(app, "no channels", "API 25");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The custom notification is read back under id 3.
        assertEquals("no channels", notifications.getNotification(3).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        NotificationUtil.sendCustomNotification(app, "first", "one");
        NotificationUtil.sendCustomNotification(app, "second", "two");
        // At the real SDK level, the channel the test looks up must exist with high importance.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("31085003").getImportance());
        // Two notifications remain: the one under the message's hashCode and the one under id 3.
        // Each later custom send replaced the one before it, so id 3 now shows "second".
        assertEquals(2, notifications.size());
        assertEquals("second", notifications.getNotification(3).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // The advanced style is registered with CustomNotificationBuilder under the message's
        // hashCode and must use the demo custom layout.
        NotificationUtil.setAdvCusNotification(message);
        AdvancedCustomPushNotification style = (AdvancedCustomPushNotification)
                CustomNotificationBuilder.getInstance().getCustomNotification(message.hashCode());
        assertEquals(R.layout.demo_notification_cus_notif, style.getLayoutId());
    }
}
