/*
 * Callback that receives the EditPlacement widget whose value has changed.
 */
package app.report;

import com.service.secretary.EditPlacement;

public interface PlacementCallback {
    void onPlacementChanged(EditPlacement placement);
}
