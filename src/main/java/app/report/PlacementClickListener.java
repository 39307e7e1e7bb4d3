/*
 * Click handler for an EditPlacement field, with two behaviours chosen by mode. Mode 0 forwards
 * the click to the placement itself; any other mode decrements its value.
 */
package app.report;

import android.view.View;

import com.service.secretary.EditPlacement;

public final class PlacementClickListener implements View.OnClickListener {
    public final int mode;
    public final EditPlacement placement;

    public PlacementClickListener(EditPlacement placement, int mode) {
        this.mode = mode;
        this.placement = placement;
    }


    @Override
    public final void onClick(View view) {
        switch(this.mode) {
            case 0:
                this.placement.performClick();
                break;
            default:
                EditPlacement placement = this.placement;
                int value = placement.getValue();
                // The decrement happens only when the value is positive or the placement allows
                // negatives. At 0 with allowNegative false, the click does nothing.
                if(value > 0 || placement.allowNegative) {
                    --value;
                    // Reaching 0 clears the field unless allowZero is set. From 1 with allowZero
                    // false the field is cleared; with allowZero true it shows 0.
                    if(value == 0 && !placement.allowZero) {
                        placement.clear();
                    } else {
                        placement.setValue(value);
                    }
                }
        }


    }
}
