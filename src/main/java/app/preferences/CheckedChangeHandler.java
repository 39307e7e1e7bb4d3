/*
 * Routes a compound button's checked-state change to one of two behaviours, chosen by the mode
 * given at construction. Mode 0 treats the target as an EditText and clears it when the button is
 * checked. Any other mode treats the target as a ServiceDetailSave screen and updates the
 * visibility, enablement and focus of its views. The target is stored as a KeyEvent.Callback and
 * cast on each call, so the mode and the target's real type must agree or the cast throws
 * ClassCastException.
 */
package app.preferences;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.service.secretary.ServiceDetailSave;

public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener
{
    public final KeyEvent.Callback target;
    public final int mode;
    public CheckedChangeHandler(KeyEvent.Callback target, int mode)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (mode == 0) onClearTextChecked((EditText)target, buttonView, isChecked);
        else onServiceDetailChecked((ServiceDetailSave)target, buttonView, isChecked);
        
    }


    private void onClearTextChecked(final EditText inputEditText, CompoundButton buttonView, boolean isChecked)
    {
        // Unchecking leaves the text as it is; only the checked transition clears it.
        if (isChecked) inputEditText.getText().clear();
        
    }
    
    private void onServiceDetailChecked(ServiceDetailSave serviceEditActivity,
        CompoundButton buttonView, boolean isChecked)
    {
        // The extra options checkbox shows or hides both extra views together, whether or not
        // restricted mode is on.
        if (buttonView == serviceEditActivity.extraOptionsCheckBox)
        {
            serviceEditActivity.firstExtraView.setVisibility(( isChecked) ? View.VISIBLE : View.GONE);
            serviceEditActivity.secondExtraView.setVisibility(( isChecked) ? View.VISIBLE : View.GONE);
        }
        // Only a button being checked in restricted mode changes the time fields: the publisher
        // type button disables hours and minutes, and any other checked button enables them.
        if (serviceEditActivity.restrictedMode && isChecked)
        {
            if (buttonView == serviceEditActivity.publisherTypeButton)
            {
                serviceEditActivity.hoursView.setEnabled(false);
                serviceEditActivity.minutesView.setEnabled(false);
            }
            else
            {
                serviceEditActivity.hoursView.setEnabled(true);
                serviceEditActivity.minutesView.setEnabled(true);
            }
        }
        // in restricted mode the details view is shown only once something is selected
        if (serviceEditActivity.restrictedMode && serviceEditActivity.getSelectedCount() < 1)
            serviceEditActivity.detailsView.setVisibility(View.GONE);
        else
            serviceEditActivity.detailsView.setVisibility(View.VISIBLE);
        // The focus test is the negation of the hide test above, so focus is requested only while
        // the details view is visible.
        if( serviceEditActivity.focusDetails && (!serviceEditActivity.restrictedMode || serviceEditActivity.getSelectedCount() >= 1) )
            serviceEditActivity.detailsView.requestFocus();            
    }
}
