package com.service.secretary;

import app.security.auth.SecureBaseActivity;

/**
 * One publisher: the info, reports and chart tabs.
 */
public class PublisherDetailActivity extends SecureBaseActivity {
	public QuoteView quoteView;

	/**
	 * The menu shows the actions of the tab now shown.
	 */
	public void onTabChanged(int tabId) {
		invalidateOptionsMenu();
	}
}
