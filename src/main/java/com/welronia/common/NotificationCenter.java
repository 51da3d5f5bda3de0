/*
 * Posts one system notification built from a NotificationContent the caller supplies. show asks
 * the content for its id, title, text and tap intent, always at index 0. On Android O and later it
 * first makes sure the channel exists, then hands the built notification to the
 * NotificationManager under that id. One lazily created instance is shared through getInstance.
 */
package com.welronia.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.welronia.smartestate.android.App;

/**
 * Shows the app's system notifications; what a notification says and opens comes from its
 * NotificationContent.
 */
public class NotificationCenter {

    /**
     * Every notification goes on this one channel. From Android O a notification posted to a
     * channel that does not exist is not shown, so show creates the channel on first use.
     */
    private static final String CHANNEL_ID = "messages";
    private static NotificationCenter instance;

    public static synchronized NotificationCenter getInstance() {
        if (instance == null) {
            instance = new NotificationCenter();
        }
        return instance;
    }

    /** What one notification shows; index is the notification's place in its batch (0 for one). */
    public static abstract class NotificationContent {
        public abstract int getNotifyId(int index);

        public abstract String getContentText(int index);

        public abstract String getContentTitle(int index);

        public abstract PendingIntent getContentIntent(int index, int requestCode);
    }

    /** Shows the content's notification, replacing one with the same id; a tap opens its intent. */
    public void show(NotificationContent content) {
        Context context = App.getInstance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the notification service nothing can be posted, so the call ends quietly instead
        // of failing.
        if (manager == null) {
            return;
        }
        // The channel API exists only from Android O; older versions post the notification without
        // a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The same id is both the notification id and the PendingIntent request code, so contents
        // with distinct ids also get distinct request codes.
        int id = content.getNotifyId(0);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(content.getContentTitle(0))
                .setContentText(content.getContentText(0))
                .setContentIntent(content.getContentIntent(0, id))
                .setAutoCancel(true)
                .build();
        manager.notify(id, notification);
    }
}
