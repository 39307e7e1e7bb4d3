/*
 * Wraps one notification action for either API path: below API 26 only compatAction is set,
 * otherwise only action, matching the builder that NotificationBuilder picks with the same version
 * check.
 */
package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public final class NotificationAction {

    public Notification.Action action;

    public NotificationCompat.Action compatAction;

    public NotificationAction(int icon, String title, PendingIntent pendingIntent) {
        if (Build.VERSION.SDK_INT < 26) {
            this.compatAction = new NotificationCompat.Action(icon, title, pendingIntent);
        } else {
            this.action = new Notification.Action(icon, title, pendingIntent);
        }
    }
}
