// Stand-in for androidx.core's notification builder helper of the platform branch (API 26 on):
// adds an action to the platform builder.
package platform;

import android.app.Notification;

public final class CompatNotificationHelper {

	public static void addAction(Notification.Builder builder, Notification.Action action) {
		builder.addAction(action);
	}
}
