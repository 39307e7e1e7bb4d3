/*
 * Long-press handler for an EditPlacement field. Mode 0 adds 10 to its value, and any other mode
 * clears it.
 */
package app.report;

import android.view.View;

import com.service.secretary.EditPlacement;

public final class PlacementLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final EditPlacement placement;

    public PlacementLongClickListener(EditPlacement placement, int mode) {
        this.mode = mode;
        this.placement = placement;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch(this.mode) {
            case 0:
                EditPlacement placement = this.placement;
                placement.setValue(placement.getValue() + 10);
                // Both branches return true, which tells Android the long press was consumed, so
                // no ordinary click follows it.
                return true;
            default:
                EditPlacement placement2 = this.placement;
                placement2.clear();
                return true;
        }

    }

}
