/*
 * Shows local notifications for push messages and registers how the push SDK should render its
 * own. buildNotification and sendCustomNotification both post to channel id "31085003". Within
 * this class, only getNotificationManager creates that channel, on API 26 or later, and it keeps
 * the manager in a static field. sendCustomNotification builds through getNotificationBuilder and
 * posts through getNotificationManager, while buildNotification asks the system for the manager
 * directly. setAdvCusNotification posts nothing; it hands a layout to the SDK under the message's
 * hash code.
 */
package com.alibaba.rnsdk.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.alibaba.sdk.android.push.notification.AdvancedCustomPushNotification;
import com.alibaba.sdk.android.push.notification.BasicCustomPushNotification;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.alibaba.sdk.android.push.notification.CustomNotificationBuilder;
import com.evridex.thorsmart.R;
import com.evridex.thorsmart.utility.LogUtils;

public class NotificationUtil {
    private static final String TAG = "NotificationUtil";
    /**
     * Set only by getNotificationManager on API 26 or later; on older devices it stays null.
     */
    private static NotificationManager mNotificationManager;


    /**
     * build notification
     */
    public static void buildNotification(Context context, CPushMessage pushMessage) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(context, "31085003")
                .setContentTitle(pushMessage.getTitle())
                .setContentText(pushMessage.getContent())
                .setSmallIcon(R.mipmap.ic_notification)
                .setWhen(System.currentTimeMillis()).build();
        LogUtils.trace(TAG,"build notification:" + notification);
        // The notification id is the message's hashCode, so different message objects normally get
        // separate entries, while the same object posted again replaces its own.
        manager.notify(pushMessage.hashCode(), notification);
    }

    /**
     * Builds without posting; auto-cancel removes the notification when it is tapped. Below API 26
     * sound is set per notification through defaults, since those versions have no channel to
     * carry it.
     */
    private static NotificationCompat.Builder getNotificationBuilder(Context context, String title, String text) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "31085003");
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setSmallIcon(R.mipmap.ic_notification);
        builder.setAutoCancel(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        return builder;
    }

    /**
     * get notification manager
     */
    public static NotificationManager getNotificationManager(Context context) {
        // The manager is cached in a static field, so the channel is created once per process, on
        // the first call made on API 26 or later. Older devices have no channels and get the
        // system service itself.
        if (mNotificationManager == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            //创建通知通道必须
            NotificationChannel channel = new NotificationChannel("31085003", "Event", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("notification description");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // Durations in milliseconds, alternating off and on: wait 100, vibrate 200, wait 300,
            // and so on. The app cannot change a channel's settings after it is created, so edits
            // here only reach a new install or a new channel id.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            mNotificationManager.createNotificationChannel(channel);
        }
        return mNotificationManager != null ? mNotificationManager
                : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 发送自定义notification
     */
    public static void sendCustomNotification(Context context, String title, String content) {
        LogUtils.trace(TAG,"sendCustomNotification: " + context + " " + title + " " + content);
        //创建自定义通知的Builder
        NotificationCompat.Builder builder = getNotificationBuilder(context, title, content);

        // Fetching the manager this way creates the channel before posting on API 26 or later; the
        // fixed id 3 means each call replaces whatever an earlier call left showing.
        NotificationManager manager = getNotificationManager(context);
        //发送
        manager.notify(3, builder.build());
    }

    /**
     * Registers a custom layout with the SDK under the message's hashCode, with view ids for icon,
     * title and text; server options take precedence, and nothing is built while the app is in the
     * foreground.
     */
    public static void setAdvCusNotification(CPushMessage msg) {
        BasicCustomPushNotification advancedCustomPush = new AdvancedCustomPushNotification(R.layout.demo_notification_cus_notif,
                R.id.m_icon, R.id.m_title, R.id.m_text);
        advancedCustomPush.setServerOptionFirst(true);
        advancedCustomPush.setBuildWhenAppInForeground(false);
        // The result is only logged, so a rejected registration is not reported to the caller.
        boolean ret = CustomNotificationBuilder.getInstance().setCustomNotification(msg.hashCode(), advancedCustomPush);
        LogUtils.trace(TAG,"Set Advanced Notification:" + ret + ", id:" + msg.hashCode());
    }
}
