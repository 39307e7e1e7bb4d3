package text;

import android.content.Context;

/**
 * Builds text piece by piece.
 */
public final class TextBuilder {

	public static StringBuilder newBuilder(String start) {
		return new StringBuilder(start);
	}

	/**
	 * Appends a string resource, then the suffix.
	 */
	public static void appendResource(Context context, int resId, StringBuilder builder, String suffix) {
		builder.append(context.getString(resId)).append(suffix);
	}
}
