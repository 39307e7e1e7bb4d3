/*
 * Handles the buttons of several ServiceDetailSave dialogs, choosing the action by listenerType. 0
 * saves only when the form validates, and 1 opens the totals screen with the current form values
 * added. 2 saves without validating, 3 saves or first asks about replacing an existing report, and
 * any other type cancels and finishes the screen. All state lives in the ServiceDetailSave passed
 * in.
 */
package app.report;

import android.content.DialogInterface;
import android.content.Intent;

import com.service.secretary.ServiceDetailSave;

public final class ServiceDetailDialogListener implements DialogInterface.OnClickListener
{
    public final int listenerType;
    public final ServiceDetailSave serviceDetailSave;

    public ServiceDetailDialogListener(ServiceDetailSave serviceDetailSave, int listenerType)
    {
        this.listenerType = listenerType;
        this.serviceDetailSave = serviceDetailSave;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        switch (listenerType) {
            case 0: // Salvez datele serviciu
                // Unlike case 2, which saves straight away, this saves only after isValid passes.
                if (serviceDetailSave.isValid())
                    serviceDetailSave.saveReport();
                break;
            case 1:
                // The totals intent starts from extras and monthAdjustments. The form values below are
                // added to it before it is opened.
                Intent presentationIntent  = ServiceDetailSave.createTotalsIntent(serviceDetailSave, serviceDetailSave.extras, serviceDetailSave.monthAdjustments);
                // The publisher type picks the key suffix for the counters: 1 the auxiliary
                // suffix, 2 the regular suffix, 3 and 4 none, and anything else an empty suffix,
                // so those values go under the bare keys.
                final int publisherType = serviceDetailSave.getPublisherType();
                String email;

                switch (publisherType)
                {
                    case 1:
                        email = AppDatabase.AUXILIARY_SUFFIX;
                        break;
                    case 2:
                        email = AppDatabase.REGULAR_SUFFIX;
                        break;
                    case 3:
                        email = null;
                        break;
                    case 4:
                        email = null;
                        break;
                    default:
                        email = "";
                        break;
                }

                // Form values are added only when a suffix was chosen, the type is not -1 and
                // neither the other-congregation box nor the construction box is ticked. Otherwise
                // the intent opens with its starting totals only.
                if (email != null && publisherType != -1 && !serviceDetailSave.otherCongregationCheckBox.isChecked() && !serviceDetailSave.consServCheckBox.isChecked())
                {
                    // Each counter is read with 0 as its default and written back increased: the
                    // report count by one, the others by their picker values. For example, type 2
                    // with 3 on the hours picker adds 3 to Hours plus the regular suffix.
                    int currentValue = presentationIntent.getIntExtra("ReportCount".concat(email), 0);
                    presentationIntent.putExtra("ReportCount".concat(email), currentValue + 1);

                    int currentPlacements = presentationIntent.getIntExtra("Placements".concat(email), 0);
                    presentationIntent.putExtra("Placements".concat(email), currentPlacements + serviceDetailSave.placementsPicker.getValue());

                    int currentVideo = presentationIntent.getIntExtra("Video".concat(email), 0);
                    presentationIntent.putExtra("Video".concat(email), currentVideo + serviceDetailSave.videosPicker.getValue());

                    int currentHours = presentationIntent.getIntExtra("Hours".concat(email), 0);
                    presentationIntent.putExtra("Hours".concat(email), currentHours + serviceDetailSave.hoursPicker.getValue());

                    int currentMinutes = presentationIntent.getIntExtra("Minutes".concat(email), 0);
                    presentationIntent.putExtra("Minutes".concat(email), currentMinutes + serviceDetailSave.minutesPicker.getValue());

                    int currentReturnVisits = presentationIntent.getIntExtra("ReturnVisits".concat(email), 0);
                    presentationIntent.putExtra("ReturnVisits".concat(email), currentReturnVisits + serviceDetailSave.returnVisitsPicker.getValue());

                    int currentBibleStudies = presentationIntent.getIntExtra("BibleStudies".concat(email), 0);
                    presentationIntent.putExtra("BibleStudies".concat(email), currentBibleStudies + serviceDetailSave.bibleStudiesPicker.getValue());

                    // HasData is set only when values were added here.
                    presentationIntent.putExtra("HasData", true);
                }

                // Opened with request code 4 in every case.
                serviceDetailSave.startActivityForResult(presentationIntent, 4);
                break;
            case 2:
                // Continuare
                serviceDetailSave.saveReport();
                break;
            case 3:
                // In temp mode the values go to reports_temp instead. The screen finishes only
                // when that save succeeds, and the normal save never runs.
                if (serviceDetailSave.tempMode) {
                    if (serviceDetailSave.getReportRows().saveRow("reports_temp", serviceDetailSave.tempValues))
                        serviceDetailSave.finishWithResult();
                    return;
                }
                // Unless the report is from another congregation, an existing report for the same
                // date opens the replace dialog with two listeners, and this call ends without
                // saving.
                if (serviceDetailSave.extras.getInt("OtherCongregation") != 1) {
                    ReplaceReportDialogListener positiveListener = new ReplaceReportDialogListener(this, 0);
                    ReplaceReportDialogListener delOption = new ReplaceReportDialogListener(this, 1);

                    if (serviceDetailSave.getReportRows().hasReport(serviceDetailSave.reportDate)) {
                        ServiceDetailSave.showReplaceDialog(serviceDetailSave, serviceDetailSave.reportDate, positiveListener, delOption);
                        break;
                    }
                }
                serviceDetailSave.saveData();
                break;
            default:
                // Anulare
                serviceDetailSave.setResult(0);
                serviceDetailSave.finish();
                break;
        }
    }
}
