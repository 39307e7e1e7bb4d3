package com.service.secretary;

import app.ui.PreferencesBackupAgent;

/**
 * The app's backup agent (the manifest's android:backupAgent): the Android backup service keeps
 * the settings of PreferencesBackupAgent.
 */
public class AppBackupAgent extends PreferencesBackupAgent {
}
