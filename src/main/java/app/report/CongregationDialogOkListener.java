/*
 * Handles the OK button of the credit-hours dialog opened by ServiceDetailClickListener. It copies
 * two number inputs and two note inputs into the owner's ServiceDetailSave, recalculates the
 * credit and then closes the dialog.
 */
package app.report;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.util.AppUtils;

public final class CongregationDialogOkListener implements View.OnClickListener
{
    /**
     * Gives access to the ServiceDetailSave whose four fields receive the dialog values.
     */
    public final ServiceDetailClickListener owner;
    public final EditText levelNumberInput;
    public final EditText levelNoteInput;
    public final EditText subLevelNumberInput;
    public final EditText subLevelNoteInput;
    public final AlertDialog dialog;

    public CongregationDialogOkListener(ServiceDetailClickListener owner, EditText levelNumberInput, EditText levelNoteInput, EditText subLevelNumberInput, EditText subLevelNoteInput, AlertDialog dialog)
    {
        this.owner = owner;
        this.levelNumberInput = levelNumberInput;
        this.levelNoteInput = levelNoteInput;
        this.subLevelNumberInput = subLevelNumberInput;
        this.subLevelNoteInput = subLevelNoteInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        owner.serviceDetail.assignmentHours = AppUtils.getInt(levelNumberInput);
        owner.serviceDetail.assignmentNotes = levelNoteInput.getText().toString();
        owner.serviceDetail.schoolHours = AppUtils.getInt(subLevelNumberInput);
        owner.serviceDetail.schoolNotes = subLevelNoteInput.getText().toString();
        // updateCredit runs only after all four fields are assigned, so it sees the new values
        // together.
        owner.serviceDetail.updateCredit();
        // The dialog must be closed here because this listener replaces the OK button's default
        // handler, which would otherwise have dismissed it.
        dialog.dismiss();
    }
}
