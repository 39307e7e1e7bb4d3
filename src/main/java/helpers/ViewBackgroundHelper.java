package helpers;

import android.view.View;

import app.util.AppUtils;

/**
 * Sets or clears the touch feedback background of a view.
 */
public final class ViewBackgroundHelper {

	public static void applyBackground(View view) {
		view.setBackground(AppUtils.getSelectableBackground(view.getContext()));
	}

	public static void clearBackground(View view) {
		view.setBackground(null);
	}
}
