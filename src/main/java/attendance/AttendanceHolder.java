package attendance;

import android.app.Activity;

import app.ui.NumberInputListener;

/**
 * Ties a number field to the attendance form that owns it: a count edited there sets the form's
 * status (FocusChangeHandler, EditorActionHandler).
 */
public final class AttendanceHolder implements NumberInputListener {
	public final Activity owner;

	public AttendanceHolder(Activity owner) {
		this.owner = owner;
	}
}
