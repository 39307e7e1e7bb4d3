/*
 * Builds and posts a notification through one of two builders chosen by API level: below 26 a
 * NotificationCompat.Builder, otherwise a platform Notification.Builder bound to the given
 * channel's id. Exactly one builder field is non-null after construction, and every setter checks
 * builder first, falling back to compatBuilder. Callers set the title, icons, time and actions,
 * then call show, which builds the notification and posts it under the given id.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import app.util.ErrorLogger;
import platform.CompatNotificationHelper;

public final class NotificationBuilder {

    public Notification.Builder builder = null;

    public NotificationCompat.Builder compatBuilder = null;

    /**
     * On API 26 and above notificationChannel must be non-null because its id is read; below 26 it
     * is not used, so the null that NotificationChannels returns there does no harm.
     */
    public NotificationBuilder(Context context, NotificationChannel notificationChannel) {
        if (Build.VERSION.SDK_INT < 26) {
            this.compatBuilder = new NotificationCompat.Builder(context);
        } else {
            this.builder = new Notification.Builder(context, notificationChannel.getId());
        }
    }

    public final void show(Context context, int id) {
        // A SecurityException from the notification manager is logged and swallowed, so the
        // notification is simply not shown.
        try {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, build());
        } catch (SecurityException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The action must come from the same version check as this builder, so action is set when
     * builder is and compatAction otherwise; a null compatAction adds nothing and only checks that
     * compatBuilder is non-null.
     */
    public final void addAction(NotificationAction notificationAction) {
        if (this.builder != null) {
            CompatNotificationHelper.addAction(this.builder, notificationAction.action);
            return;
        }
        NotificationCompat.Action compatAction = notificationAction.compatAction;
        NotificationCompat.Builder compat = this.compatBuilder;
        if (compatAction != null) {
            compat.actions.add(compatAction);
        } else {
            compat.getClass();
        }
    }

    public final void setTitle(String title) {
        if (this.builder != null) {
            this.builder.setContentTitle(title);
            return;
        }
        NotificationCompat.Builder compat = this.compatBuilder;
        compat.getClass();
        compat.contentTitle = NotificationCompat.Builder.limitText(title);
    }

    public final void setLargeIcon(Bitmap bitmap) {
        if (this.builder != null) {
            this.builder.setLargeIcon(bitmap);
        } else {
            NotificationCompat.Builder compat = this.compatBuilder;
            compat.getClass();
            // Before API 27 oversized icons are scaled down to the large icon dimensions
            if (bitmap != null && Build.VERSION.SDK_INT < 27) {
                Resources resources = compat.context.getResources();
                int maxWidth = resources.getDimensionPixelSize(2131165327);
                int maxHeight = resources.getDimensionPixelSize(2131165326);
                if (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight) {
                    double maxWidthValue = maxWidth;
                    double width = Math.max(1, bitmap.getWidth());
                    double maxHeightValue = maxHeight;
                    double height = Math.max(1, bitmap.getHeight());
                    // The smaller ratio keeps the aspect ratio: a 400x200 bitmap with 200x200
                    // limits gives scale min(0.5, 1.0) = 0.5 and becomes 200x100. Math.max(1, ...)
                    // avoids dividing by zero for a zero dimension, and ceil rounds the new size
                    // up.
                    double scale = Math.min(maxWidthValue / width, maxHeightValue / height);
                    double scaledWidth = bitmap.getWidth();
                    int newWidth = (int) Math.ceil(scaledWidth * scale);
                    double scaledHeight = bitmap.getHeight();
                    bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, (int) Math.ceil(scaledHeight * scale), true);
                }
            }
            compat.largeIcon = bitmap;
        }
    }

    /**
     * The compat path writes the icon, and in setWhen the time, straight into its backing
     * Notification instead of calling builder setters.
     */
    public final void setSmallIcon(int icon) {
        if (this.builder != null) {
            this.builder.setSmallIcon(icon);
        } else {
            this.compatBuilder.notification.icon = icon;
        }
    }

    public final void setWhen(long when) {
        if (this.builder != null) {
            this.builder.setWhen(when);
        } else {
            this.compatBuilder.notification.when = when;
        }
    }

    public final Notification build() {
        if (this.builder != null) {
            return this.builder.build();
        }
        return this.compatBuilder.build();
    }
}
