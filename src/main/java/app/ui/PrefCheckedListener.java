package app.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

public final class PrefCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final String key;
    public final SharedPreferences prefs;
    
    public PrefCheckedListener(SharedPreferences prefs, String key) {

        this.prefs = prefs;
        this.key = key;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each toggle is stored at once under key, and apply() writes to disk asynchronously.
        prefs.edit().putBoolean(key, isChecked).apply();
    }
}
