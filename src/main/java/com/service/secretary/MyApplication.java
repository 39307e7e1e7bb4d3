package com.service.secretary;

import android.app.Activity;
import android.app.Application;

import app.report.AppDatabase;

/**
 * The application: opens the database for the screens and background tasks.
 */
public class MyApplication extends Application {

	/**
	 * Opens the database; readOnly false is for tasks that write and then commit.
	 */
	public static AppDatabase openDatabase(Activity activity, boolean readOnly) {
		AppDatabase db = new AppDatabase(activity, readOnly);
		db.open();
		return db;
	}
}
