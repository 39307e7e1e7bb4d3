package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.service.secretary.R;

import java.io.Closeable;
import java.text.Normalizer;
import java.util.Locale;

/**
 * Reports errors to the user and the log, and drives the file exports that write to the export
 * folder.
 */
public final class ErrorLogger {
	public static final String TAG = "Secretary";

	/**
	 * The activity a context belongs to, looking through wrapped contexts when unwrap is set;
	 * null when there is none.
	 */
	public static Activity findActivity(Context context, boolean unwrap) {
		while (!(context instanceof Activity) && unwrap && context instanceof android.content.ContextWrapper) {
			context = ((android.content.ContextWrapper) context).getBaseContext();
		}
		return context instanceof Activity ? (Activity) context : null;
	}

	public static void log(Throwable e) {
		Log.e(TAG, e.toString(), e);
	}

	/**
	 * Logs the error and tells the user in a short toast.
	 */
	public static void logError(Throwable e, Context context) {
		log(e);
		if (context != null) {
			showToast(context, describeError(e), Toast.LENGTH_LONG);
		}
	}

	/**
	 * Logs the error and shows it in a dialog.
	 */
	public static void showError(Throwable e, Activity activity) {
		log(e);
		if (!isFinishing(activity)) {
			new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.com_error, describeError(e)))
					.setPositiveButton(android.R.string.ok, null).show();
		}
	}

	public static String describeError(Throwable e) {
		return e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
	}

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	/**
	 * Tells the user a message of the app's strings, in a short toast.
	 */
	public static void showMessage(Context context, int messageId) {
		showToast(context, context.getString(messageId), Toast.LENGTH_SHORT);
	}

	/**
	 * The type of a content URI's data, e.g. application/pdf; null when unknown.
	 */
	public static String getMimeType(Context context, android.net.Uri uri) {
		return context.getContentResolver().getType(uri);
	}

	public static void closeDescriptor(android.os.ParcelFileDescriptor descriptor) {
		closeQuietly(descriptor);
	}

	public static boolean isFinishing(Activity activity) {
		return activity == null || activity.isFinishing() || activity.isDestroyed();
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				log(e);
			}
		}
	}

	/**
	 * A byte count in B, KB or MB with one decimal.
	 */
	public static String formatSize(long size) {
		if (size < 1024) {
			return size + " B";
		}
		if (size < 1024 * 1024) {
			return String.format(Locale.getDefault(), "%.1f KB", size / 1024.0);
		}
		return String.format(Locale.getDefault(), "%.1f MB", size / (1024.0 * 1024.0));
	}

	/**
	 * The name without accents, for sorting and searching.
	 */
	public static String normalizeName(String name) {
		return Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	/**
	 * Opens the e-mail app with a message to the addresses (separated by commas).
	 */
	public static void sendEmail(Activity activity, String addresses, String subject, String text) {
		android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:"));
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, android.text.TextUtils.isEmpty(addresses) ? new String[0] : addresses.split("\\s*,\\s*"));
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		startIntent(activity, intent);
	}

	/**
	 * Opens the messaging app with a text to the numbers (separated by commas).
	 */
	public static void sendSms(Activity activity, String numbers, String text) {
		android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SENDTO,
				android.net.Uri.parse("smsto:" + (numbers == null ? "" : android.net.Uri.encode(numbers, ","))));
		intent.putExtra("sms_body", text);
		startIntent(activity, intent);
	}

	/**
	 * Offers the text to the apps that share plain text; title heads the chooser.
	 */
	public static void shareText(Activity activity, String title, String subject, String text) {
		android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		startIntent(activity, android.content.Intent.createChooser(intent, title));
	}

	/**
	 * Starts the intent; with no app to take it the user is told.
	 */
	public static void startIntent(Activity activity, android.content.Intent intent) {
		try {
			activity.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			logError(e, activity);
		}
	}
}
