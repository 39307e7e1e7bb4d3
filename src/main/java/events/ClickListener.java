package events;

import android.app.DatePickerDialog;
import android.view.View;

import com.service.common.widgets.EditTextDate;

import app.text.StringUtils;
import app.ui.DateValue;
import app.ui2.DateSetHandler;

/**
 * The click on a date field's picker button: opens the date picker on the field's date, or on
 * today for an empty field; DateSetHandler puts the chosen date into target.
 */
public final class ClickListener implements View.OnClickListener {
	public final EditTextDate target;

	public ClickListener(EditTextDate target) {
		this.target = target;
	}

	@Override
	public void onClick(View view) {
		DateValue date = target.getDate();
		if (date.isEmpty()) {
			date = StringUtils.today();
		}
		new DatePickerDialog(target.getContext(), new DateSetHandler(this), date.year, date.month, date.day).show();
	}
}
