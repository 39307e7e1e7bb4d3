/*
 * Click listener for the PIN screen whose behavior depends on action: 0 deletes the last entered
 * digit, and any other value cancels the screen.
 */
package app.security.auth;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.service.common.security.AuthenticationActivity;

public final class AuthenticationClickListener implements View.OnClickListener {
	public final int action;
	public final AuthenticationActivity activity;

	public AuthenticationClickListener(AuthenticationActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (action) {
			case 0:
				AuthenticationActivity authActivity = this.activity;
				// An empty PIN is left alone, so repeated presses never call substring with a
				// negative end.
				if (authActivity.enteredPin.length() > 0) {
					authActivity.enteredPin = authActivity.enteredPin.substring(0, authActivity.enteredPin.length() - 1);
					authActivity.updatePinDisplay();
				}

				return;
			default:
				Intent intent = new Intent();
				Activity current = this.activity;
				// Returns RESULT_CANCELED with an empty intent before finishing, so the caller
				// sees the cancel.
				current.setResult(Activity.RESULT_CANCELED, intent);
				current.finish();
		}
	}
}
