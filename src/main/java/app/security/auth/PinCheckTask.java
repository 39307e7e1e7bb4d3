/*
 * Delays the outcome of a rejected PIN. The constructor shows a progress dialog, the background
 * step sleeps, and the result step resets the PIN screen and re-enables its keypad.
 */
package app.security.auth;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.service.common.R;
import com.service.common.security.AuthenticationActivity;

import app.util.ErrorLogger;

import java.lang.ref.WeakReference;

public final class PinCheckTask extends AsyncTask {
	/**
	 * Weak, so the sleeping task does not keep the activity alive.
	 */
	public final WeakReference activityRef;
	public final int delayMillis;
	public final ProgressDialog progressDialog;

	public PinCheckTask(AuthenticationActivity activity, int delayMillis) {
		this.activityRef = new WeakReference(activity);
		this.delayMillis = delayMillis;
		// The dialog is indeterminate and not cancelable, so the user cannot dismiss it during the
		// delay.
		ProgressDialog dialog = ProgressDialog.show(activity, activity.getString(R.string.hmi_standard_title_splash_security), activity.getString(R.string.msg_standard_wait_security), true, false);
		this.progressDialog = dialog;
	}

	@Override
	public final Object doInBackground(Object[] params) {
		try {
			Thread.sleep(this.delayMillis);
			return true;
		} catch (InterruptedException e) {
			// onPostExecute does not read this boolean.
			return false;
		}
	}

	@Override
	public final void onPostExecute(Object result) {
		WeakReference activitySafe = this.activityRef;
		if (activitySafe != null) {
			AuthenticationActivity activity = (AuthenticationActivity)activitySafe.get();
			// Skips all UI work when the activity is finishing.
			if (!ErrorLogger.isFinishing(activity)) {
				this.progressDialog.dismiss();
				// States 3 and 7 step back to 2 and 6, with an incorrect-PIN message and a cleared
				// pending PIN. Any other state lengthens waitMillis by 1500 ms, so 3000 becomes
				// 4500.
				switch (activity.state) {
					case 3:
						activity.messageView.setText(R.string.msg_incorrect_pin);
						activity.pendingPin = "";
						activity.state = 2;
						break;
					case 7:
						activity.messageView.setText(R.string.msg_incorrect_pin);
						activity.pendingPin = "";
						activity.state = 6;
						break;
					default:
						activity.waitMillis += 1500;
						break;
				}

				// Runs for every state, after the switch.
				activity.enteredPin = "";
				activity.updatePinDisplay();
				activity.keypadView.setEnabled(true);
			}
		}
	}
}
