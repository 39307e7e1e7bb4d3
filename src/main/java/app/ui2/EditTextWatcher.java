/*
 * One TextWatcher class serves several kinds of view, chosen by type: 0 marks an EditTextDate as
 * changed, 1 marks an EditTextNumber as changed, 2 unchecks an AppCompatCheckBox once the watched
 * text is non-empty, and any other value treats the view as an EditPlacement. The view must match
 * its type, because each branch casts it without checking. The changed flags are read and reset by
 * EditorActionHandler and FocusChangeHandler.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.report.PlacementCallback;

import com.service.common.widgets.EditTextDate;
import com.service.common.widgets.EditTextNumber;
import com.service.secretary.EditPlacement;

public final class EditTextWatcher implements TextWatcher {

    public final int type;

    public final View view;

    public EditTextWatcher(View view, int type) {
        this.type = type;
        this.view = view;
    }

    private void afterDateChanged(Editable editable) {
    }

    private void afterNumberChanged(Editable editable) {
    }

    private void afterCheckChanged(Editable editable) {
    }

    private void beforeDateChanged(int start, int count, int after, CharSequence charSequence) {
    }

    private void beforeNumberChanged(int start, int count, int after, CharSequence charSequence) {
    }

    private void beforeCheckChanged(int start, int count, int after, CharSequence charSequence) {
    }

    private void beforePlacementChanged(int start, int count, int after, CharSequence charSequence) {
    }

    private void onPlacementTextChanged(int start, int count, int after, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.type) {
            case 0:
            case 1:
            case 2:
                return;
            default:
                // For placement fields every completed edit notifies the registered callback, if
                // there is one, and then clears the field's error message.
                PlacementCallback callback = ((EditPlacement) this.view).placementCallback;
                if (callback != null) {
                    callback.onPlacementChanged((EditPlacement) this.view);
                }
                ((EditPlacement) this.view).setError(null);
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (this.type) {
            case 0:
                ((EditTextDate) this.view).changed = true;
                return;
            case 1:
                ((EditTextNumber) this.view).changed = true;
                return;
            case 2:
                // Typing into the watched text unchecks the box, but clearing the text leaves the
                // box as it is; here view is the checkbox to update, not the text being watched.
                if (charSequence.length() > 0) {
                    ((AppCompatCheckBox) this.view).setChecked(false);
                }
                return;
            default:
                return;
        }
    }
}
