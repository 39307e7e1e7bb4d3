package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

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

	public static int getThemeColor(Context context, int attr) {
		TypedArray values = context.obtainStyledAttributes(new int[] {attr});
		try {
			return values.getColor(0, 0);
		} finally {
			values.recycle();
		}
	}
}
