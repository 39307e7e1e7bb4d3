package app.db;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import app.security.auth.SecureBaseActivity;

/**
 * Sends spinner selections to the owning adapter's callback, then saves the choice and revalidates
 * security unless the change came from code.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final ToolbarSpinnerAdapter owner;
    public final AppCompatActivity activity;

    public SpinnerSelectionListener(ToolbarSpinnerAdapter toolbarSpinnerAdapter, AppCompatActivity baseActivity) {
        this.owner = toolbarSpinnerAdapter;
        this.activity = baseActivity;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int pos, long rowId) {
        ToolbarSpinnerAdapter toolbarSpinnerAdapter = this.owner;
        long itemId = toolbarSpinnerAdapter.items.get(pos).id;
        // The callback always runs; the suppress flag tells it whether the selection was made in
        // code.
        toolbarSpinnerAdapter.listener.onSelected(pos, itemId, toolbarSpinnerAdapter.suppressCallback);
        ToolbarSpinnerAdapter toolbarSpinnerAdapter2 = this.owner;
        // A selection made in code uses up the flag once and skips saving and security validation.
        if (toolbarSpinnerAdapter2.suppressCallback) {
            toolbarSpinnerAdapter2.suppressCallback = false;
            return;
        }
        if (toolbarSpinnerAdapter2.persistSelection) {
            toolbarSpinnerAdapter2.saveSelection(itemId);
        }
        AppCompatActivity baseActivity = this.activity;
        if (baseActivity instanceof SecureBaseActivity) {
            ((SecureBaseActivity) baseActivity).ValidateSecurity();
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
