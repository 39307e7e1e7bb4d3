package app.ui;

import android.os.PersistableBundle;

public abstract class SensitiveBundles {

    public static void markSensitive(PersistableBundle bundle) {
        // Sets the platform's sensitive-content extra. bundle must not be null.
        bundle.putBoolean("android.content.extra.IS_SENSITIVE", true);
    }
}
