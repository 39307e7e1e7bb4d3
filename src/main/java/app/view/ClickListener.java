package app.view;

import android.app.AlertDialog;
import android.view.View;

import com.service.common.R;
import com.service.common.widgets.ButtonContact;

import app.ui.ActionClickListener;

/**
 * The click on a contact button: without a linked contact it chooses one; with one it offers
 * choose, clear and open, which ActionClickListener kind 1 does on the button.
 */
public final class ClickListener implements View.OnClickListener {
	public final View button;

	public ClickListener(View button) {
		this.button = button;
	}

	@Override
	public void onClick(View view) {
		if (((ButtonContact) button).contactUri == null) {
			ButtonContact.selectContact((ButtonContact) button);
			return;
		}
		String[] items = {view.getContext().getString(R.string.com_contactConnect), view.getContext().getString(R.string.com_contactDisconect),
				view.getContext().getString(R.string.contact_open)};
		new AlertDialog.Builder(view.getContext()).setTitle(R.string.com_contact).setItems(items, new ActionClickListener(1, this)).show();
	}
}
