/*
 * One click handler serves several controls of ServiceDetailSave, with the behaviour picked by the
 * action code given at construction. 0 opens the credit-hours dialog, and 1 shows a hint when the
 * construction checkbox is ticked. 2 adds 15 to the minutes picker and any other code subtracts
 * 15; both wrap so that values 0 to 59 stay in that range. The credit dialog is prefilled from the
 * screen's stored values, and its OK button goes to CongregationDialogOkListener, which writes
 * them back.
 */
package app.report;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.service.secretary.ServiceDetailSave;

import app.ui.ActionClickListener;
import app.ui.TimeSpan;
import app.util.AppUtils;
import com.service.secretary.R;

// Click pentru o actiune in serviciu
public final class ServiceDetailClickListener implements View.OnClickListener
{
    public final int action;
    public final ServiceDetailSave serviceDetail;

    public ServiceDetailClickListener(ServiceDetailSave serviceDetail, int action)
    {
        this.action = action;
        this.serviceDetail = serviceDetail;
    }

    @Override
    public void onClick(View view)
    {
        switch (action)
        {
            case 0: // Niveluri congregatie
                // The dialog's four inputs are prefilled from serviceDetail and later read back by
                // CongregationDialogOkListener.
                final View input = AppUtils.inflate(serviceDetail, R.layout.dialog_credit_hours);
                final EditText levelNumberInput = (EditText) input.findViewById(R.id.credit_assignments_hours);
                final EditText levelNoteInput = (EditText) input.findViewById(R.id.credit_assignments_notes);
                final EditText subLevelNumberInput = (EditText) input.findViewById(R.id.credit_school_hours);
                final EditText subLevelNoteInput = (EditText) input.findViewById(R.id.credit_school_notes);

                // This is the limit shown in the instruction text: 3300 from year 2023 month 2
                // onward. Before that, the year counts one higher from month 8; a result of 2020
                // or later gives 4500 and anything earlier gives 4200. For example, 2019 month 9
                // gives 4500, 2019 month 3 gives 4200 and 2023 month 1 gives 4500.
                int maxHours = 3300;
                int currentMonth = serviceDetail.reportDate.year;

                if (currentMonth <= 2023 && (currentMonth != 2023 || serviceDetail.reportDate.month < 2))
                    maxHours = (serviceDetail.reportDate.month >= 8 ? (currentMonth + 1) : currentMonth) >= 2020 ? 4500 : 4200;

                final TimeSpan maxHoursTimeSpan = new TimeSpan(0, maxHours, 0, 0);

                final TextView congregationInstruction = (TextView) input.findViewById(R.id.credit_instruction);
                congregationInstruction.setText(serviceDetail.getString(R.string.rpt_credit_limited, maxHoursTimeSpan.formatWithUnits(serviceDetail)));

                // A stored zero leaves the field empty instead of showing 0.
                if (serviceDetail.assignmentHours != 0)
                    levelNumberInput.setText(String.valueOf(serviceDetail.assignmentHours));
                levelNoteInput.setText(serviceDetail.assignmentNotes);
                if (serviceDetail.schoolHours != 0)
                    subLevelNumberInput.setText(String.valueOf(serviceDetail.schoolHours));
                subLevelNoteInput.setText(serviceDetail.schoolNotes);

                // The OK button gets no listener here; its real handler is attached after show.
                final AlertDialog.Builder builder = new AlertDialog.Builder(serviceDetail)
                        .setTitle(R.string.rpt_credit_granted)
                        .setIcon(AppUtils.getDrawable(serviceDetail, R.drawable.ic_credit))
                        .setView(input)
                        .setPositiveButton(android.R.string.ok, null)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setCancelable(false);
                // The clear button appears only when at least one stored hour value or note is
                // set.
                if (serviceDetail.assignmentHours != 0 || !app.text.StringUtils.isEmpty(serviceDetail.assignmentNotes) || serviceDetail.schoolHours != 0 || !app.text.StringUtils.isEmpty(serviceDetail.schoolNotes))
                    builder.setNeutralButton(R.string.com_clear_2, new ActionClickListener(6, this));

                final AlertDialog dialog = builder.create();
                dialog.show();
                // getButton returns the button only once the dialog is shown. Setting the button's
                // click listener directly keeps the dialog open until CongregationDialogOkListener
                // dismisses it.
                final Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                okButton.setOnClickListener(new CongregationDialogOkListener(this, levelNumberInput, levelNoteInput, subLevelNumberInput, subLevelNoteInput, dialog));
                break;
            case 1:
                if (serviceDetail.consServCheckBox.isChecked())
                    AppUtils.showHint(serviceDetail, R.string.loc_ConstructionServant_plural, serviceDetail.getString(R.string.loc_ConstructionServant_info), "ConsServ");
                break;
            case 2: // Crestere minute
                // Wraps upward: 45 becomes 0 and 50 becomes 5.
                final int upMinutes = (serviceDetail.minutesPicker.getValue() + 15) % 60;
                serviceDetail.minutesPicker.setValue(upMinutes);
                break;
            default: // Scadere minute
                final int currentMinutes = serviceDetail.minutesPicker.getValue();
                final int downMinutes = currentMinutes - 15;
                // Wraps downward: 10 becomes 55, while 20 simply becomes 5.
                serviceDetail.minutesPicker.setValue(downMinutes < 0 ? (currentMinutes + 45) : downMinutes);
                break;
        }
    }
}
