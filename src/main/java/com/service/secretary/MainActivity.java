package com.service.secretary;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.drawerlayout.widget.DrawerLayout;

import com.service.common.NavigationDrawerFragment;
import com.service.common.widgets.MyToolbar;

import app.content.AsyncLoader;
import app.db.ContactGroup;
import app.db.ImportHost;
import app.loader.LoaderCallbacks;
import app.report.ListDataLoader;
import app.report.SelectionState;
import app.security.auth.SecureBaseActivity;
import app.ui.DateValue;
import app.ui.ItemCallback;
import app.ui.SyncTask;

/**
 * The main screen: the congregation's month, chosen group and the navigation drawer whose rows
 * start the app's jobs.
 */
public class MainActivity extends SecureBaseActivity
		implements ImportHost, ItemCallback, LoaderCallbacks {
	public DateValue reportPeriod;
	public NavigationDrawerFragment navigationDrawer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MyToolbar toolbar = (MyToolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if (savedInstanceState != null) {
			reportPeriod = new DateValue(savedInstanceState);
		} else {
			reportPeriod = new DateValue();
			reportPeriod.addMonths(-1);
		}

		navigationDrawer = new NavigationDrawerFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.navigation_drawer, navigationDrawer).commitNow();
		navigationDrawer.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

		initLoader(2, null, this);
		new SyncTask((MyApplication) getApplication(), this, this).execute();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		reportPeriod.writeTo(outState);
	}

	/**
	 * Reloads the groups and the drawer; showMonth also brings the month's figures up to date.
	 */
	public void reloadData(boolean showClosedPublisher, boolean showMonth) {
		restartLoader(2, null, this);
	}

	@Override
	public AsyncLoader onCreateLoader(int id, Bundle args) {
		return new ListDataLoader(this, reportPeriod.copy());
	}

	@Override
	public void onLoadFinished(AsyncLoader loader, Object data) {
		if (data != null) {
			navigationDrawer.setItems(((SelectionState) data).items);
		}
	}

	@Override
	public void onLoaderReset() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				navigationDrawer.toggleDrawer();
				return true;
			case R.id.menu_previous:
				reportPeriod.addMonths(-1);
				reloadData(false, true);
				return true;
			case R.id.menu_next:
				reportPeriod.addMonths(1);
				reloadData(false, true);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Starts the job of a drawer row.
	 */
	@Override
	public void onItemAction(ContactGroup contactGroup) {
		switch (contactGroup.groupId) {
			case -2:
				reloadData(false, true);
				break;
		}
	}

	@Override
	public boolean onItemLongPress(ContactGroup contactGroup) {
		return false;
	}
}
