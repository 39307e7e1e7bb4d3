/*
 * Deferred step that FingerprintAuthCallback posts onto its views, where action selects what runs:
 * 0 does nothing, 1 completes a successful authentication, and any other value restores the idle
 * prompt after an error message.
 */
package app.security.auth;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.service.common.R;

import app.text.StringUtils;

public final class FingerprintAction implements Runnable {
	public final int action;
	public final FingerprintAuthCallback callback;

	public FingerprintAction(FingerprintAuthCallback callback, int action) {
		this.action = action;
		this.callback = callback;
	}

	@Override
	public final void run() {
		switch (this.action) {
			case 0:
				break;
			case 1:
				FingerprintAuthCallback fingerprintAuthCallback = this.callback;
				final Activity returnActivity = fingerprintAuthCallback.activity;
				{
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(returnActivity);
					// commit writes synchronously, so the last validation time is stored before
					// the activity reports success and finishes.
					sp.edit().putLong("validateLastTime", StringUtils.now()).commit();
				}
				returnActivity.setResult(Activity.RESULT_OK);
				returnActivity.finish();
				break;
			default:
				FingerprintAuthCallback authCallback = this.callback;
				TextView statusText = authCallback.statusText;
				// Resets color, text and icon together, undoing each change that showMessage made.
				statusText.setTextColor(AuthUi.getHintColor(statusText.getResources()));
				authCallback.statusText.setText(R.string.message_fingerprint_authenticate);
				authCallback.icon.setImageResource(R.drawable.ic_fingerprint_idle);
		}

	}
}
