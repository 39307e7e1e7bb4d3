/*
 * Creates an Android BackupManager from the given context and keeps it in a public final field.
 */
package app.ui;

import android.app.backup.BackupManager;
import android.content.Context;

public final class BackupHelper {
    public final BackupManager backupManager;

    public BackupHelper(Context context) {
        this.backupManager = new BackupManager(context);
    }
}
