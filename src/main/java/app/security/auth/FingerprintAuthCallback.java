/*
 * Drives the fingerprint prompt: startListening begins authentication when hardware and enrolled
 * fingerprints exist, and the framework callbacks update an icon and a status text. Errors, help
 * and failed matches go through showMessage, which shows the error state and schedules
 * resetRunnable to restore the idle prompt after 1600 ms. Success cancels any pending reset, shows
 * the success state and, after 600 ms, posts an action that records the time and finishes the
 * activity with RESULT_OK.
 */
package app.security.auth;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.service.common.R;
import com.service.common.preferences.ColorHelper;
import com.service.common.security.AuthenticationActivity;

import app.util.ErrorLogger;

public final class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {
	public final AuthenticationActivity activity;

	/**
	 * Replaced on every startListening call, so it belongs to the latest authentication.
	 */
	public CancellationSignal cancelSignal;
	public final FingerprintManager fingerprintManager;
	public final ImageView icon;
	/**
	 * While this is true, onAuthenticationError shows nothing.
	 */
	public boolean isCancelled;
	public final TextView statusText;

	/**
	 * A single shared instance, so removeCallbacks can find and drop an earlier posting.
	 */
	public final FingerprintAction resetRunnable = new FingerprintAction(this, 2);

	public FingerprintAuthCallback(FingerprintManager fm, ImageView icon, TextView statusText, AuthenticationActivity activity) {
		this.fingerprintManager = fm;
		this.icon = icon;
		this.statusText = statusText;
		this.activity = activity;
	}


	public final boolean isFingerprintAvailable() {
		try {
			// Any exception from the manager is logged and treated as having no fingerprint
			// support.
			return this.fingerprintManager.isHardwareDetected() && this.fingerprintManager.hasEnrolledFingerprints();
		} catch (Exception e) {
			ErrorLogger.log(e);
			return false;
		}
	}

	public final void showMessage(CharSequence message) {
		this.icon.setImageResource(R.drawable.ic_finger_error);
		this.statusText.setText(message);
		TextView tv = this.statusText;
		tv.setTextColor(AuthUi.getErrorColor(tv.getResources()));
		// Drops any earlier reset first, so a new message gets its full 1600 ms instead of being
		// cleared by an older timer.
		this.statusText.removeCallbacks(this.resetRunnable);
		this.statusText.postDelayed(this.resetRunnable, 1600L);
	}

	public final void startListening() {

		// Without hardware or enrolled fingerprints nothing starts, and the icon stays as it was.
		if (this.isFingerprintAvailable()) {
			CancellationSignal signal = this.cancelSignal = new CancellationSignal();
			this.isCancelled = false;
			AuthUi.authenticateFingerprint(this.fingerprintManager, signal, this);
			this.icon.setImageResource(R.drawable.ic_fingerprint_idle);
		}
	}

	@Override
	public final void onAuthenticationError(int errorCode, CharSequence errorMessage) {
		if (!this.isCancelled) {
			this.showMessage(errorMessage);
			this.icon.postDelayed(new FingerprintAction(this, 0), 1600L);
		}

	}

	@Override
	public final void onAuthenticationFailed() {
		StringBuilder builder = new StringBuilder();
		// Builds a two-line text: the no-match message, a newline, then the wait message.
		builder.append(this.icon.getResources().getText(R.string.no_matching_fingerprint));
		builder.append("\n");
		builder.append(this.icon.getResources().getText(R.string.msg_standard_wait_security));
		this.statusText.setText(builder.toString());
		this.showMessage(builder.toString());
	}

	@Override
	public final void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
		this.showMessage(helpString);
	}

	@Override
	public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
		// Removes a pending reset so the idle prompt cannot overwrite the success state.
		this.statusText.removeCallbacks(this.resetRunnable);
		this.icon.setImageResource(R.drawable.ic_finger_success);
		TextView tv = this.statusText;
		tv.setTextColor(ColorHelper.getSuccessColor(tv.getResources()));
		this.statusText.setText(R.string.message_fingerprint_authentication_success);
		this.statusText.setText(R.string.message_fingerprint_authentication_success);
		this.icon.postDelayed(new FingerprintAction(this, 1), 600L);
	}
}
