/*
 * Receives the date chosen in a DatePickerDialog, stores it on the EditTextDate held as the
 * ClickListener's target, and then refreshes the field's text.
 */
package app.ui2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.ui.DateValue;

import com.service.common.widgets.EditTextDate;

import events.ClickListener;

public final class DateSetHandler implements DatePickerDialog.OnDateSetListener {

    public final ClickListener owner;

    public DateSetHandler(ClickListener clickListener) {
        this.owner = clickListener;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        EditTextDate editTextDate = (EditTextDate) this.owner.target;
        // month is passed on unchanged, as the dialog's zero-based value.
        editTextDate.date = new DateValue(year, month, dayOfMonth);
        editTextDate.updateText();
    }
}
