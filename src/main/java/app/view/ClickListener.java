package app.view;

import android.view.View;

import com.service.common.widgets.ButtonContact;

/**
 * The click on a contact button: chooses the contact to link (ActionClickListener kind 1 acts on
 * the button's choices: choose, clear, open).
 */
public final class ClickListener implements View.OnClickListener {
	public final View button;

	public ClickListener(View button) {
		this.button = button;
	}

	@Override
	public void onClick(View view) {
		ButtonContact.selectContact((ButtonContact) button);
	}
}
