/*
 * Keeps related checkboxes consistent inside the publisher edit screen: one class serves three
 * roles, picked by the integer mode given at construction. Mode 0 and mode 1 each force the male
 * button on and clear one other checkbox. Any other mode makes the four pioneer-type buttons
 * mutually exclusive.
 */
package app.report;

import android.widget.CompoundButton;

import com.service.secretary.PublisherSaveActivity;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final PublisherSaveActivity activity;

    public CheckedChangeListener(PublisherSaveActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Only a change to checked does anything; unchecking never changes other controls. So when
        // this code unchecks a button and an instance of this class fires for it, the call sees
        // isChecked false and stops.
        switch(this.mode) {
            // Mode 0 clears elderCheckBox and mode 1 clears servantCheckBox, so the two checkboxes
            // are never both left checked by these paths.
            case 0:
                if(isChecked) {
                    PublisherSaveActivity activity = this.activity;
                    activity.maleButton.setChecked(true);
                    activity.elderCheckBox.setChecked(false);
                }
                break;
            case 1:
                if(isChecked) {
                    PublisherSaveActivity activity2 = this.activity;
                    activity2.maleButton.setChecked(true);
                    activity2.servantCheckBox.setChecked(false);
                }
                break;
            // Any mode other than 0 or 1 lands here, including negative values.
            default:
                if(isChecked) {
                    PublisherSaveActivity activity3 = this.activity;
                    // The comparisons skip the button that fired. Checking regularPioneerButton,
                    // for example, unchecks the auxiliary, special and missionary buttons and
                    // leaves it on.
                    if(button != activity3.auxiliaryPioneerButton) {
                        activity3.auxiliaryPioneerButton.setChecked(false);
                    }

                    if(button != activity3.regularPioneerButton) {
                        activity3.regularPioneerButton.setChecked(false);
                    }

                    if(button != activity3.specialPioneerButton) {
                        activity3.specialPioneerButton.setChecked(false);
                    }

                    if(button != activity3.missionaryButton) {
                        activity3.missionaryButton.setChecked(false);
                    }
                }
                break;

        }


    }

}
