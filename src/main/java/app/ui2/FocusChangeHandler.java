/*
 * Focus listener for the same two field kinds as EditorActionHandler, chosen by type. A date field
 * (type 0) is validated when it loses focus, with handleInvalid called on failure, and is prepared
 * for editing when it gains focus while empty. Any other type is a number field: losing focus with
 * pending changes recomputes the attendance status exactly as the editor action does, and gaining
 * focus selects any existing text so that typing replaces it.
 */
package app.ui2;

import android.view.View;

import app.report.AppDatabase;
import app.ui.NumberInputListener;

import com.service.common.widgets.EditTextDate;
import com.service.common.widgets.EditTextNumber;
import com.service.secretary.AttendanceDetailSave;
import com.service.secretary.R;

import attendance.AttendanceHolder;

public final class FocusChangeHandler implements View.OnFocusChangeListener {

    public final int type;

    public final View view;

    public FocusChangeHandler(View view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (this.type) {
            case 0:
                EditTextDate date = (EditTextDate) this.view;
                if (!hasFocus) {
                    if (!date.validate()) {
                        date.handleInvalid();
                        return;
                    }
                    return;
                }
                // prepareEditing runs only when the date has no value, so focusing a filled field
                // leaves its text alone.
                if (!date.hasValue()) {
                    date.prepareEditing();
                    return;
                }
                return;
            default:
                EditTextNumber number = (EditTextNumber) this.view;
                if (!hasFocus) {
                    if (number.changed) {
                        // Clearing changed first means a later focus loss or editor action skips
                        // the update until EditTextWatcher reports new text.
                        number.changed = false;
                        NumberInputListener listener = number.listener;
                        if (listener != null) {
                            AttendanceHolder holder = (AttendanceHolder) listener;
                            AttendanceDetailSave owner = (AttendanceDetailSave) holder.owner;
                            if (AppDatabase.getStatus(owner.numberField.getValue()) == 1) {
                                owner.statusGroup.check(R.id.attendance_status_held);
                            } else {
                                owner.statusGroup.check(R.id.attendance_status_not_held);
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } else if (number.getText().length() != 0) {
                    number.selectAll();
                    return;
                } else {
                    return;
                }
        }
    }
}
