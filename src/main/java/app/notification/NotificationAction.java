package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Build;

import compat.CompatAction;

/**
 * Holds exactly one of the two forms. Which one is chosen follows the same API 26 check that
 * NotificationBuilder uses.
 */
public final class NotificationAction {

    public Notification.Action action;

    public CompatAction compatAction;

    public NotificationAction(int i, String str, PendingIntent pendingIntent) {
        if (Build.VERSION.SDK_INT < 26) {
            this.compatAction = new CompatAction(i, str, pendingIntent);
        } else {
            this.action = new Notification.Action(i, str, pendingIntent);
        }
    }
}
