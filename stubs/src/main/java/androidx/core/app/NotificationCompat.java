// Stand-in for androidx.core.app.NotificationCompat, for its Builder and Action.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class NotificationCompat {
	/**
	 * Builds a notification below API 26 (without channels): its title, large icon, actions, and
	 * the small icon and time kept in notification.
	 */
	public static class Builder {
		private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

		public final Context context;
		public final ArrayList<Action> actions = new ArrayList<>();
		public CharSequence contentTitle;
		public Bitmap largeIcon;
		public final Notification notification = new Notification();

		public Builder(Context context) {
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
			for (Action action : actions) {
				builder.addAction(action.icon, action.title, action.actionIntent);
			}
			return builder.build();
		}
	}

	/**
	 * A notification's button (icon, title and the intent it sends), for the builder below API 26.
	 */
	public static class Action {
		public final int icon;
		public final CharSequence title;
		public final PendingIntent actionIntent;

		public Action(int icon, CharSequence title, PendingIntent actionIntent) {
			this.icon = icon;
			this.title = title;
			this.actionIntent = actionIntent;
		}
	}
}
