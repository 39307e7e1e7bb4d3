/*
 * Forwards toolbar spinner selections to the owning adapter's callback, then, unless the adapter's
 * suppress flag was set, saves the chosen id and asks a SecureBaseActivity host to validate
 * security.
 */
package app.db;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import app.security.auth.SecureBaseActivity;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final ToolbarSpinnerAdapter owner;
    public final AppCompatActivity activity;

    public SpinnerSelectionListener(ToolbarSpinnerAdapter owner, AppCompatActivity baseActivity) {
        this.owner = owner;
        this.activity = baseActivity;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int pos, long rowId) {
        ToolbarSpinnerAdapter adapter = this.owner;
        long itemId = adapter.items.get(pos).id;
        // The callback runs even for suppressed selections; it receives the flag so it can tell
        // them apart.
        adapter.listener.onSelected(pos, itemId, adapter.suppressCallback);
        // The flag covers one selection only: it is cleared here, so persistence and the security
        // check are skipped just this once.
        if (adapter.suppressCallback) {
            adapter.suppressCallback = false;
            return;
        }
        if (adapter.persistSelection) {
            adapter.saveSelection(itemId);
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
