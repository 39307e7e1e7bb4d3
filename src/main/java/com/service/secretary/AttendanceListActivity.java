package com.service.secretary;

import android.view.MenuItem;

import app.security.auth.SecureBaseActivity;

/**
 * The meeting attendance of a group: its list and its card and chart.
 */
public class AttendanceListActivity extends SecureBaseActivity {
	public MenuItem tabMenuItem;
	public boolean learnedDetail;
}
