// Stand-in for androidx.core's NotificationCompat.Action: a notification's button (icon, title and
// the intent it sends), for the builder below API 26.
package compat;

import android.app.PendingIntent;

public class CompatAction {
	public final int icon;
	public final CharSequence title;
	public final PendingIntent actionIntent;

	public CompatAction(int icon, CharSequence title, PendingIntent actionIntent) {
		this.icon = icon;
		this.title = title;
		this.actionIntent = actionIntent;
	}
}
