package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Both factories return null below API 26, where channels do not exist. NotificationBuilder
 * accepts that null on those versions.
 */
public abstract class NotificationChannels {
    public static NotificationChannel createChannel(int i, String str, Context context) {
        NotificationChannel notificationChannel = null;
        if (Build.VERSION.SDK_INT >= 26) {
            // Importance 2 is low, and lockscreen visibility 1 shows the full content on the lock
            // screen.
            notificationChannel = new NotificationChannel(str, context.getString(i), 2);
            notificationChannel.setLockscreenVisibility(1);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        return notificationChannel;
    }

    public static NotificationChannel createReminderChannel(Context context) {
        NotificationChannel notificationChannel = null;
        if (Build.VERSION.SDK_INT >= 26) {
            // Fixed id with high importance 4. Creating a channel whose id already exists keeps
            // the settings the user has changed.
            notificationChannel = new NotificationChannel("ReminderBaptized", context.getString(2131755608), 4);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setLockscreenVisibility(1);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        return notificationChannel;
    }
}
