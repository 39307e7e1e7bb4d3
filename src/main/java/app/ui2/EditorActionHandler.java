/*
 * Handles IME editor actions for a date field (type 0) or, for any other type, a number field on
 * the attendance screen. For the date field the action is consumed only when validation fails, so
 * the default action runs only for a valid date. For a number field with pending changes, the
 * changed flag is cleared and the owner's status radio group is set to held or not held from
 * AppDatabase.getStatus.
 */
package app.ui2;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.report.AppDatabase;
import app.ui.NumberInputListener;

import com.service.common.widgets.EditTextDate;
import com.service.common.widgets.EditTextNumber;
import com.service.secretary.AttendanceDetailSave;
import com.service.secretary.R;

import attendance.AttendanceHolder;

public final class EditorActionHandler implements TextView.OnEditorActionListener {

    public final int type;

    public final View view;

    public EditorActionHandler(View view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (this.type) {
            case 0:
                return !((EditTextDate) this.view).validate();
            default:
                EditTextNumber number = (EditTextNumber) this.view;
                if (number.changed) {
                    number.changed = false;
                    NumberInputListener listener = number.listener;
                    if (listener != null) {
                        AttendanceHolder holder = (AttendanceHolder) listener;
                        AttendanceDetailSave owner = (AttendanceDetailSave) holder.owner;
                        // The status comes from the owner's numberField value; a status of 1
                        // selects held and any other value selects not held.
                        if (AppDatabase.getStatus(owner.numberField.getValue()) == 1) {
                            owner.statusGroup.check(R.id.attendance_status_held);
                        } else {
                            owner.statusGroup.check(R.id.attendance_status_not_held);
                        }
                    }
                }
                // The number path never consumes the action, so the default IME behaviour still
                // runs.
                return false;
        }
    }
}
