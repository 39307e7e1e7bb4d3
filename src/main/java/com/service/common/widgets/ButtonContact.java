package com.service.common.widgets;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

import app.util.ErrorLogger;

/**
 * The button that links a publisher to a contact, and the contact photo helpers.
 */
public class ButtonContact {

	/**
	 * The photo behind a contact thumbnail URI, or null when it can't be read.
	 */
	public static Bitmap loadPhoto(Activity activity, Uri thumbnailUri) {
		InputStream stream = null;
		try {
			stream = activity.getContentResolver().openInputStream(thumbnailUri);
			return stream != null ? BitmapFactory.decodeStream(stream) : null;
		} catch (Exception e) {
			ErrorLogger.log(e);
			return null;
		} finally {
			ErrorLogger.closeQuietly(stream);
		}
	}
}
