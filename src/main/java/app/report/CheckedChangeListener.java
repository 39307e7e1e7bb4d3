package app.report;

import android.widget.CompoundButton;

import com.service.secretary.PublisherSaveActivity;

/**
 * Modes 0 and 1 are two mutually exclusive boxes that both require the parent box. Any other mode
 * makes the four group buttons behave as a single-choice set.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final PublisherSaveActivity activity;

    public CheckedChangeListener(PublisherSaveActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch(this.mode) {
            case 0:
                // Only checking reacts. A call with isChecked false, including one caused by the
                // setChecked(false) calls here, takes no branch.
                if(isChecked) {
                    PublisherSaveActivity activity = this.activity;
                    activity.parentCheckBox.setChecked(true);
                    activity.secondExclusiveCheckBox.setChecked(false);
                }
                break;
            case 1:
                if(isChecked) {
                    PublisherSaveActivity activity2 = this.activity;
                    activity2.parentCheckBox.setChecked(true);
                    activity2.firstExclusiveCheckBox.setChecked(false);
                }
                break;
            default:
                if(isChecked) {
                    PublisherSaveActivity activity3 = this.activity;
                    // The button that fired is skipped, so it stays checked while the other three
                    // are cleared.
                    if(button != activity3.firstGroupButton) {
                        activity3.firstGroupButton.setChecked(false);
                    }

                    if(button != activity3.secondGroupButton) {
                        activity3.secondGroupButton.setChecked(false);
                    }

                    if(button != activity3.thirdGroupButton) {
                        activity3.thirdGroupButton.setChecked(false);
                    }

                    if(button != activity3.fourthGroupButton) {
                        activity3.fourthGroupButton.setChecked(false);
                    }
                }
                break;

        }


    }

}
