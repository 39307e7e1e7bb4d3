/*
 * Long-click listener that clears input: action 0 empties the PIN of an AuthenticationActivity,
 * and any other action clears an EditTextDate and moves focus. The target must be of the matching
 * type, or the cast throws.
 */
package app.security.auth;

import android.view.KeyEvent;
import android.view.View;

import com.service.common.security.AuthenticationActivity;
import com.service.common.widgets.EditTextDate;

public final class ClearLongClickListener implements View.OnLongClickListener {
	public final int action;
	public final KeyEvent.Callback target;

	public ClearLongClickListener(KeyEvent.Callback target, int action) {
		this.action = action;
		this.target = target;
	}

	@Override
	public final boolean onLongClick(View view) {
		KeyEvent.Callback callback = this.target;
		switch (action) {
			case 0:
				AuthenticationActivity activity = (AuthenticationActivity)callback;
				activity.enteredPin = "";
				activity.updatePinDisplay();
				// Returns false, which leaves the long click unconsumed.
				return false;
			default:
				EditTextDate date = (EditTextDate)callback;
				date.clear();
				date.focusView.requestFocus();
				// Returns true, so the long click is consumed here.
				return true;
		}
	}
}
