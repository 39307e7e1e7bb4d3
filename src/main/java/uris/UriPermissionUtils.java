package uris;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Gives back the access that another app granted to one of its documents.
 */
public final class UriPermissionUtils {

	private UriPermissionUtils() {
	}

	/**
	 * Drops the read grant of the URI held by the package (Android 8 on).
	 */
	public static void releaseUriPermission(Context context, String toPackage, Uri uri) {
		context.revokeUriPermission(toPackage, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
	}
}
