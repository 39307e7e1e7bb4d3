/*
 * Static helpers for the authentication screens: status text colors from resources, starting
 * fingerprint authentication, and top and bottom scroll indicators.
 */
package app.security.auth;

import android.content.res.Resources;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.view.View;
import android.view.ViewGroup;

import com.service.common.R;

public abstract class AuthUi {

	public static int getErrorColor(Resources resources) {
		return resources.getColor(R.color.statusTextError, null);
	}

	public static void authenticateFingerprint(FingerprintManager fm,
	                                           CancellationSignal cancelSignal,
	                                           FingerprintAuthCallback callback) {
		// Passes no crypto object, no flags and a null handler, so callbacks arrive on the main
		// thread's looper.
		fm.authenticate(null, cancelSignal, 0, callback, null);
	}

	public static void applyScrollIndicators(ViewGroup contentView, int indicator) {
		// The mask limits the change to the top and bottom indicators; other bits in indicator are
		// ignored.
		contentView.setScrollIndicators(indicator
				, View.SCROLL_INDICATOR_TOP | View.SCROLL_INDICATOR_BOTTOM);
	}

	public static int getHintColor(Resources resources) {
		return resources.getColor(R.color.statusTextNormal, null);

	}

}
