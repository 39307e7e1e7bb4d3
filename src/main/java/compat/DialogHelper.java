/*
 * Wraps AlertDialog.Builder.setOnDismissListener, an API 17 method, returning the same builder so
 * calls chain; the class has no instances.
 */
package compat;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Dialog helpers of newer APIs (17 on).
 */
public final class DialogHelper {

	private DialogHelper() {
	}

	public static AlertDialog.Builder setDismissListener(AlertDialog.Builder builder, DialogInterface.OnDismissListener listener) {
		return builder.setOnDismissListener(listener);
	}
}
