package app.ui;

import android.os.PersistableBundle;

public abstract class SensitiveBundles {

    public static void markSensitive(PersistableBundle b) {
        // Sets the platform's sensitive-content extra. b must not be null.
        b.putBoolean("android.content.extra.IS_SENSITIVE", true);
    }
}
