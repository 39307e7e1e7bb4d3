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

	/**
	 * The drawable of a theme attribute, e.g. the selectable item background.
	 */
	public static Drawable getThemeDrawable(Context context, int attr) {
		TypedArray values = context.obtainStyledAttributes(new int[] {attr});
		try {
			return values.getDrawable(0);
		} finally {
			values.recycle();
		}
	}

	public static Drawable getSelectableBackground(Context context) {
		return getThemeDrawable(context, android.R.attr.selectableItemBackground);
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
				.setNegativeButton(android.R.string.cancel, null);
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
	public static void startRequest(Activity activity, int requestCode) {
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
}
