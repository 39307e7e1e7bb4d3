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
}
