package com.service.common.preferences;

import android.content.res.Resources;

import com.service.common.R;

/**
 * Colours of the status texts.
 */
public final class ColorHelper {

	/**
	 * The colour of a status that tells of success (a recognised fingerprint).
	 */
	public static int getSuccessColor(Resources resources) {
		return resources.getColor(R.color.statusTextSuccess, null);
	}
}
