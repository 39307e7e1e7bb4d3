/*
 * Key listener for a date field that consumes the search key and clicks the picker button when it
 * is enabled; every other key is left unhandled.
 */
package app.ui2;

import android.view.KeyEvent;
import android.view.View;

import com.service.common.widgets.EditTextDate;

public final class DateKeyListener implements View.OnKeyListener {

    public final EditTextDate date;

    public DateKeyListener(EditTextDate editTextDate) {
        this.date = editTextDate;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // The search key opens the date picker
        if (keyCode != KeyEvent.KEYCODE_SEARCH) {
            return false;
        }
        if (this.date.pickerButton.isEnabled()) {
            this.date.pickerButton.performClick();
        }
        // The search key is consumed even when the picker button is disabled.
        return true;
    }
}
