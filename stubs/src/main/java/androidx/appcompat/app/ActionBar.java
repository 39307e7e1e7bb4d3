// Stand-in for androidx.appcompat.app.ActionBar: the members the code calls, passed on to the
// activity's framework action bar (the toolbar set by setSupportActionBar, or the window's bar).
package androidx.appcompat.app;

import android.content.Context;

public class ActionBar {
	final android.app.ActionBar bar;

	public ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	public Context getThemedContext() {
		return bar.getThemedContext();
	}

	public void setDisplayShowTitleEnabled(boolean showTitle) {
		bar.setDisplayShowTitleEnabled(showTitle);
	}

	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	public void setTitle(CharSequence title) {
		bar.setTitle(title);
	}

	public void setTitle(int resId) {
		bar.setTitle(resId);
	}

	public void setSubtitle(CharSequence subtitle) {
		bar.setSubtitle(subtitle);
	}

	public void setSubtitle(int resId) {
		bar.setSubtitle(resId);
	}

	public void setElevation(float elevation) {
		bar.setElevation(elevation);
	}

	public android.app.ActionBar.Tab newTab() {
		return bar.newTab();
	}

	public void removeAllTabs() {
		bar.removeAllTabs();
	}

	public void setSelectedNavigationItem(int position) {
		bar.setSelectedNavigationItem(position);
	}
}
