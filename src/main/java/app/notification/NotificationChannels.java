/*
 * Creates and registers notification channels on API 26 and above and returns null on older
 * versions, where NotificationBuilder does not use a channel. Both channels show their
 * notifications in full on the lock screen. If the system returns no NotificationManager, the
 * channel object is still returned but is not registered.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.service.secretary.R;

public abstract class NotificationChannels {
    /**
     * General channel with low importance; nameId is the string resource for the user-visible name
     * and id becomes the channel id.
     */
    public static NotificationChannel createChannel(int nameId, String id, Context context) {
        NotificationChannel notificationChannel = null;
        if (Build.VERSION.SDK_INT >= 26) {
            notificationChannel = new NotificationChannel(id, context.getString(nameId), NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        return notificationChannel;
    }

    /**
     * Reminder channel with a fixed id, high importance, lights and vibration.
     */
    public static NotificationChannel createReminderChannel(Context context) {
        NotificationChannel notificationChannel = null;
        if (Build.VERSION.SDK_INT >= 26) {
            notificationChannel = new NotificationChannel("ReminderBaptized", context.getString(R.string.loc_newly_baptized_plural), NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        return notificationChannel;
    }
}
