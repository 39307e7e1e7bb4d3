package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.service.secretary.R;

import app.ui.DeleteConfirmDialogListener;
import app.ui.GroupCallback;
import app.ui.GroupNameClickListener;
import app.ui.NewGroupCallback;
import app.ui.SearchCallback;
import app.ui.SearchClickListener;

/**
 * Small helpers shared by the screens: permissions, colours, dialogs and intents.
 */
public final class AppUtils {

	public static boolean hasPermission(Context context, String permission) {
		return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Whether the answer to a permission request grants all it asked for.
	 */
	public static boolean isPermissionGranted(Activity activity, int requestCode, int[] grantResults) {
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return grantResults.length > 0;
	}

	/**
	 * Whether the device is online; if not and tell is set, a toast says so.
	 */
	public static boolean checkNetwork(Context context, boolean tell) {
		android.net.NetworkInfo network = ((android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		boolean online = network != null && network.isConnected();
		if (!online && tell) {
			app.util.ErrorLogger.showMessage(context, R.string.com_NoInternet);
		}
		return online;
	}

	public static void requestPermission(int requestCode, Activity activity, String permission) {
		activity.requestPermissions(new String[] {permission}, requestCode);
	}

	/**
	 * The whole number the text holds (spaces around it ignored), or defaultValue when it holds
	 * none.
	 */
	public static int parseInt(int defaultValue, String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return defaultValue;
		}
	}

	public static int getColor(Context context, int colorId) {
		return context.getResources().getColor(colorId, context.getTheme());
	}

	public static Drawable getDrawable(Context context, int drawableId) {
		return context.getResources().getDrawable(drawableId, context.getTheme());
	}

	public static Drawable getSelectableBackground(Context context) {
		TypedArray values = context.obtainStyledAttributes(new int[] {android.R.attr.selectableItemBackground});
		try {
			return values.getDrawable(0);
		} finally {
			values.recycle();
		}
	}

	/**
	 * The name dialog of a group: id -2 adds a group; any other id renames it, and the dialog then
	 * also offers delete (a GroupCallback) and search (a SearchCallback).
	 */
	public static void showNewGroupDialog(String name, long id, Activity activity, String title, NewGroupCallback callback) {
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_group_name, null);
		EditText input = view.findViewById(R.id.group_name);
		input.setText(name);
		boolean creating = id == -2L;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setView(view)
				.setPositiveButton(android.R.string.ok, new GroupNameClickListener(input, creating, callback, view, id, activity))
				.setNegativeButton(android.R.string.cancel, new app.ui.ActionClickListener(0, callback));
		if (!creating && callback instanceof GroupCallback) {
			builder.setNeutralButton(R.string.com_menu_delete, new DeleteConfirmDialogListener(activity, title, callback, id));
		}
		AlertDialog dialog = builder.create();
		View search = view.findViewById(R.id.group_search);
		if (!creating && callback instanceof SearchCallback) {
			search.setOnClickListener(new SearchClickListener(callback, id, false, dialog));
		} else {
			search.setVisibility(View.GONE);
		}
		dialog.show();
	}

	/**
	 * The service groups by name (publishers_groups): a tap opens the group's name dialog
	 * (rename, delete, search), the button the new-group dialog (DialogAction 3).
	 */
	public static void showGroupsDialog(final Activity activity, final NewGroupCallback callback) {
		final java.util.ArrayList<app.ui.ChoiceItem> groups = new java.util.ArrayList<>();
		app.report.AppDatabase db = new app.report.AppDatabase(activity, true);
		try {
			db.open();
			// the congregation (-2) and "without group" (0) are no groups
			for (app.ui.ChoiceItem item : db.getGroups(false)) {
				if (item.id > 0) {
					groups.add(item);
				}
			}
		} finally {
			db.close();
		}
		String[] names = new String[groups.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = groups.get(i).name;
		}
		new AlertDialog.Builder(activity).setTitle(R.string.pub_ServiceGroup_plural)
				.setItems(names, (dialog, which) -> showNewGroupDialog(groups.get(which).name, groups.get(which).id, activity,
						activity.getString(R.string.pub_ServiceGroup), callback))
				.setPositiveButton(R.string.com_Group_new, new app.ui.DialogAction(activity, callback, 3))
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	public static int getThemeColor(Context context, int attr) {
		TypedArray values = context.obtainStyledAttributes(new int[] {attr});
		try {
			return values.getColor(0, 0);
		} finally {
			values.recycle();
		}
	}

	/**
	 * Whether the field (a column name) is one of the protected fields, which ask for the PIN
	 * before they change.
	 */
	public static boolean isProtected(View view, String field, java.util.Set<String> protectedFields) {
		return protectedFields.contains(field);
	}

	/**
	 * Asks for the PIN (AuthenticationActivity); the activity gets the answer under requestCode.
	 */
	public static void requestPin(Activity activity, int requestCode) {
		activity.startActivityForResult(new android.content.Intent(activity, com.service.common.security.AuthenticationActivity.class), requestCode);
	}

	/**
	 * A person's name: the parts that are given, in order, separated by spaces.
	 */
	public static String formatName(Context context, String first, String middle, String last) {
		StringBuilder name = new StringBuilder();
		for (String part : new String[] {first, middle, last}) {
			if (part != null && part.trim().length() > 0) {
				name.append(name.length() > 0 ? " " : "").append(part.trim());
			}
		}
		return name.toString();
	}

	/**
	 * Copies a contact's number or address to the clipboard, marked sensitive, and says so.
	 */
	public static boolean onContactLongClick(Context context, String value, String label) {
		android.content.ClipData clip = android.content.ClipData.newPlainText(label, value);
		android.os.PersistableBundle extras = new android.os.PersistableBundle();
		app.ui.SensitiveBundles.markSensitive(extras);
		clip.getDescription().setExtras(extras);
		((android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(clip);
		ErrorLogger.showToast(context, value, android.widget.Toast.LENGTH_SHORT);
		return true;
	}

	/**
	 * The contact of a publisher's IdContact, its lookup URI; null for none.
	 */
	public static android.net.Uri getContactUri(String contactKey) {
		return contactKey != null ? android.net.Uri.parse(contactKey) : null;
	}

	/**
	 * Asks the question; yes runs the listener, no closes the dialog.
	 */
	public static void showConfirm(Activity activity, String message, String title, android.content.DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.yes, listener).setNegativeButton(android.R.string.no, null).show();
	}

	/**
	 * Offers the text to the messaging apps, addressed to the number where the app takes one.
	 */
	public static void sendMessage(Activity activity, String number, String text) {
		android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_PHONE_NUMBER, number);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		activity.startActivity(android.content.Intent.createChooser(intent, activity.getString(R.string.loc_send_message)));
	}

	/**
	 * The whole number in the field; 0 when it holds none.
	 */
	public static int getInt(EditText field) {
		return parseInt(0, field.getText().toString());
	}

	public static View inflate(Context context, int layoutId) {
		return android.view.LayoutInflater.from(context).inflate(layoutId, null);
	}

	/**
	 * Shows a hint once more each time, until "don't show again" is chosen; key names it in the
	 * preferences.
	 */
	public static void showHint(Activity activity, int titleId, String message, final String key) {
		final android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(activity);
		if (prefs.getBoolean("Hint" + key, false)) {
			return;
		}
		new AlertDialog.Builder(activity).setTitle(titleId).setMessage(message).setPositiveButton(android.R.string.ok, null)
				.setNeutralButton(R.string.com_dont_show_again_2, (dialog, which) -> prefs.edit().putBoolean("Hint" + key, true).apply())
				.show();
	}

	/**
	 * A row of the cursor as a bundle of its columns: the current row, or the first when the
	 * cursor stands before it (null when it has none). Ids (_id, idPublisher…) are longs, other
	 * whole numbers ints; withNulls keeps NULL columns as null values, else they are left out.
	 */
	public static android.os.Bundle cursorToBundle(android.database.Cursor cursor, boolean withNulls) {
		if (cursor.isBeforeFirst() && !cursor.moveToFirst()) {
			return null;
		}
		android.os.Bundle bundle = new android.os.Bundle();
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			String name = cursor.getColumnName(i);
			switch (cursor.getType(i)) {
				case android.database.Cursor.FIELD_TYPE_NULL:
					if (withNulls) {
						bundle.putString(name, null);
					}
					break;
				case android.database.Cursor.FIELD_TYPE_INTEGER:
					if (name.equals("_id") || name.startsWith("id")) {
						bundle.putLong(name, cursor.getLong(i));
					} else {
						bundle.putInt(name, cursor.getInt(i));
					}
					break;
				case android.database.Cursor.FIELD_TYPE_FLOAT:
					bundle.putDouble(name, cursor.getDouble(i));
					break;
				default:
					bundle.putString(name, cursor.getString(i));
			}
		}
		return bundle;
	}

	/**
	 * Whether the context can still show screens: not an activity that is finishing.
	 */
	public static boolean isAvailable(Context context) {
		return context != null && !(context instanceof Activity && ErrorLogger.isFinishing((Activity) context));
	}

	/**
	 * Gives the activity the display language of the settings (prefLanguage; empty for the
	 * device's). True when the language changed.
	 */
	public static boolean initActivity(Activity activity) {
		String language = android.preference.PreferenceManager.getDefaultSharedPreferences(activity).getString("prefLanguage", "");
		java.util.Locale locale = language.isEmpty() ? android.content.res.Resources.getSystem().getConfiguration().getLocales().get(0)
				: java.util.Locale.forLanguageTag(language);
		android.content.res.Configuration config = activity.getResources().getConfiguration();
		if (locale.equals(config.getLocales().get(0))) {
			return false;
		}
		config.setLocale(locale);
		activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
		return true;
	}

	public static View inflateView(Context context, int layoutId) {
		return inflate(context, layoutId);
	}

	/**
	 * A dialog around the view that holds the input field: the field starts with the value and
	 * shows the hint; OK hands its text to the listener (id 0).
	 */
	public static AlertDialog showEditDialog(View view, final EditText input, String value, String hint, String title,
			Activity activity, final app.ui.OkListener listener) {
		input.setText(value);
		input.setHint(hint);
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(view)
				.setPositiveButton(android.R.string.ok, new app.ui.DialogAction(input, listener, 4))
				.setNegativeButton(android.R.string.cancel, null).create();
		dialog.show();
		return dialog;
	}

	/**
	 * A dialog with one input field of the input type (e.g. 8193, capitalised text).
	 */
	public static AlertDialog showInputDialog(int inputType, String value, String hint, String title, Activity activity,
			app.ui.OkListener listener) {
		EditText input = new EditText(activity);
		input.setInputType(inputType);
		return showEditDialog(input, input, value, hint, title, activity, listener);
	}

	/**
	 * Asks before going on: the message under the icon and the title (titleId). OK, agreed once,
	 * stores true under prefKey (not asked again) and runs the listener.
	 */
	public static void showConfirmDialog(Context context, Drawable icon, int titleId, String message,
			final android.content.SharedPreferences prefs, final String prefKey, final android.content.DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(titleId).setMessage(message)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> {
					prefs.edit().putBoolean(prefKey, true).apply();
					listener.onClick(dialog, which);
				})
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * Takes the app's notification of that id away.
	 */
	public static void cancelNotification(Context context, int id) {
		((android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}

	/**
	 * The quotient, rounded; 0 for a divisor of 0.
	 */
	public static int divide(int dividend, int divisor) {
		return divisor == 0 ? 0 : Math.round((float) dividend / divisor);
	}

	/**
	 * Offers the text to the apps that share plain text.
	 */
	public static void shareText(Context context, String text) {
		android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain")
				.putExtra(android.content.Intent.EXTRA_TEXT, text);
		context.startActivity(android.content.Intent.createChooser(intent, null));
	}

	/**
	 * Offers the text to the apps that share plain text, the chooser started for the request's
	 * result.
	 */
	public static void runAction(Activity activity, String text, int requestCode) {
		android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain")
				.putExtra(android.content.Intent.EXTRA_TEXT, text);
		activity.startActivityForResult(android.content.Intent.createChooser(intent, null), requestCode);
	}

	/**
	 * The text's default action: sharing it.
	 */
	public static void runDefaultAction(Activity activity, String text) {
		shareText(activity, text);
	}

	/**
	 * A number of a setting, e.g. a text size "10.5"; 0 when it is not one.
	 */
	public static float parseFloat(String text) {
		try {
			return Float.parseFloat(text.trim().replace(',', '.'));
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * A month as one number, the year times 100 (yearTimes100) plus the month counted from 1:
	 * 202409 for September 2024.
	 */
	public static int toPeriodCode(int month, int yearTimes100) {
		return yearTimes100 + month + 1;
	}

	/**
	 * The notification id of a row: base plus the row's id, so that each row has its own.
	 */
	public static int notificationId(int base, long id) {
		return (int) (base + id);
	}

	/**
	 * The notification channel of that id, named by nameId (from Android 8 on). The icon and the
	 * color are the notifications' own, which their builder sets.
	 */
	public static void createNotificationChannel(Context context, String id, int nameId, int iconId, int color) {
		app.notification.NotificationChannels.createChannel(nameId, id, context);
	}

	public static boolean handlePermissionResult(Activity activity, int requestCode, int[] grantResults) {
		return isPermissionGranted(activity, requestCode, grantResults);
	}

	/**
	 * Whether the permission is held; if not, it is asked for (the answer comes back to the
	 * activity's onRequestPermissionsResult with requestCode) and false is returned.
	 */
	public static boolean checkPermission(int requestCode, Activity activity, String permission) {
		if (hasPermission(activity, permission)) {
			return true;
		}
		requestPermission(requestCode, activity, permission);
		return false;
	}

	public static int parseIntOr(int defaultValue, String text) {
		return parseInt(defaultValue, text);
	}

	public static int parseIntOrDefault(int defaultValue, String text) {
		return parseInt(defaultValue, text);
	}

	/**
	 * The whole number the text holds, or null when it holds none (an empty cell).
	 */
	public static Integer parseInt(String text) {
		try {
			return Integer.valueOf(text.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return null;
		}
	}

	public static Drawable getIcon(Context context, int drawableId) {
		return getDrawable(context, drawableId);
	}

	/**
	 * Makes the notification channel (id channel) that the import then posts on.
	 */
	public static void createChannel(Activity activity, String channel, int titleId, int iconId, int color) {
		createNotificationChannel(activity, channel, titleId, iconId, color);
	}
}
