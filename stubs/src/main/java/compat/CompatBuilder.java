// Stand-in for androidx.core's NotificationCompat.Builder, which builds a notification below API 26
// (without channels): its title, large icon, actions, and the small icon and time kept in
// notification.
package compat;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class CompatBuilder {
	private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

	public final Context context;
	public final ArrayList<CompatAction> actions = new ArrayList<>();
	public CharSequence contentTitle;
	public Bitmap largeIcon;
	public final Notification notification = new Notification();

	public CompatBuilder(Context context) {
		this.context = context;
		notification.when = System.currentTimeMillis();
	}

	/**
	 * The text cut to the length a notification keeps.
	 */
	public static CharSequence limitText(CharSequence text) {
		if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
			return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
		}
		return text;
	}

	@SuppressWarnings("deprecation")
	public Notification build() {
		Notification.Builder builder = new Notification.Builder(context).setContentTitle(contentTitle)
				.setSmallIcon(notification.icon).setWhen(notification.when).setLargeIcon(largeIcon);
		for (CompatAction action : actions) {
			builder.addAction(action.icon, action.title, action.actionIntent);
		}
		return builder.build();
	}
}
