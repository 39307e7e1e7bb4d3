package com.service.secretary;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.service.common.NavigationDrawerFragment;
import com.service.common.widgets.MyToolbar;

import app.content.AsyncLoader;
import app.db.ContactGroup;
import app.db.ImportHost;
import app.db.ToolbarSpinnerAdapter;
import app.loader.LoaderCallbacks;
import app.report.AttendanceGroupListener;
import app.report.AppDatabase;
import app.report.ListDataLoader;
import app.report.ListLoadTask;
import app.report.ReportPagerAdapter;
import app.report.SelectionState;
import app.security.auth.SecureBaseActivity;
import app.ui.ChoiceItem;
import app.text.StringUtils;
import app.ui.DateValue;
import app.ui.ItemCallback;
import app.ui.RefreshCallback;
import app.ui.SyncTask;

import java.util.List;

/**
 * The main screen: the congregation's month, chosen group and the navigation drawer whose rows
 * start the app's jobs.
 */
public class MainActivity extends SecureBaseActivity
		implements ImportHost, ItemCallback, LoaderCallbacks, RefreshCallback {
	public DateValue reportPeriod;
	public NavigationDrawerFragment navigationDrawer;
	public ReportPagerAdapter reportPager;
	public ToolbarSpinnerAdapter groupSpinner;
	/**
	 * The group the report tabs show: -2 the whole congregation.
	 */
	public long groupId = -2;
	/**
	 * The row chosen last on the screen, -1 for none (the totals card's choice resets it).
	 */
	public int selectedPosition = -1;
	/**
	 * 1 while the congregation file is written (the toolbar tells it), else 0.
	 */
	public int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.util.AppUtils.initActivity(this);
		setContentView(R.layout.activity_main);
		MyToolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if (savedInstanceState != null) {
			reportPeriod = new DateValue(savedInstanceState);
		} else {
			reportPeriod = StringUtils.today();
			reportPeriod.addMonths(-1);
		}

		navigationDrawer = new NavigationDrawerFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.navigation_drawer, navigationDrawer).commitNow();
		navigationDrawer.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
		// The report tabs share the shown month; the group comes from the toolbar spinner (loader 1).
		reportPager = new ReportPagerAdapter(this, (ViewPager) findViewById(R.id.pager));
		reportPager.reportPeriod = reportPeriod;
		reportPager.groupId = groupId;
		reportPager.addTabFromResource(R.string.tab_congregation_report, 0);
		reportPager.addTabFromResource(R.string.tab_report_details, 1);
		reportPager.selectTab(0, false);
		groupSpinner = new ToolbarSpinnerAdapter(this, "main");
		groupSpinner.listener = (position, id, fromCode) -> {
			groupId = id;
			reloadTabs();
		};
		initLoader(1, null, this);

		initLoader(2, null, this);
		new SyncTask((MyApplication) getApplication(), this, this).execute();
		// the reminder of the newly baptized, and the screen that its button opens
		app.notification.BaptizedReminder.post(this);
		if (getIntent().getBooleanExtra(app.notification.BaptizedReminder.EXTRA_SHOW, false)) {
			app.notification.BaptizedReminder.show(this);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		reportPeriod.writeTo(outState);
	}

	/**
	 * The contacts permission that the start asked for granted (24219 the sync, 21 the drawer's
	 * photos): syncs again, as the start does, and so reloads the drawer.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if ((requestCode == 24219 || requestCode == 21) && app.util.AppUtils.isPermissionGranted(this, requestCode, grantResults)) {
			new SyncTask((MyApplication) getApplication(), this, this).execute();
		}
	}

	@Override
	protected void onDestroy() {
		// the automatic backup to Google Drive, when the user leaves the app
		if (isFinishing() && android.preference.PreferenceManager.getDefaultSharedPreferences(this).getBoolean("prefDBOnlineBackupAuto", false)
				&& app.drive.DriveBackupHelper.getDefaultAccount(this) != null) {
			new app.drive.DriveBackupHelper(this).backup(true);
		}
		super.onDestroy();
	}

	/**
	 * Reloads the groups and the drawer; showMonth also brings the month's figures up to date.
	 */
	public void reloadData(boolean showClosedPublisher, boolean showMonth) {
		restartLoader(2, null, this);
		restartLoader(1, null, this);
		// the figures may have changed on the same month and group: with a group that is none,
		// destroyFragment loads the tab again
		if (showMonth && reportPager.firstFragment != null) {
			reportPager.firstFragment.groupId = Long.MIN_VALUE;
		}
		if (showMonth && reportPager.secondFragment != null) {
			reportPager.secondFragment.groupId = Long.MIN_VALUE;
		}
		reloadTabs();
	}

	/**
	 * Brings the report tabs to the shown month and group: a page shown reloads now, the other
	 * when the pager shows it again (the pager then calls destroyFragment).
	 */
	public void reloadTabs() {
		reportPager.groupId = groupId;
		reportPager.firstNeedsReload = true;
		reportPager.secondNeedsReload = true;
		if (reportPager.firstFragment != null && reportPager.firstFragment.getView() != null) {
			reportPager.destroyFragment(0, reportPager.firstFragment);
		}
		if (reportPager.secondFragment != null && reportPager.secondFragment.getView() != null) {
			reportPager.destroyFragment(1, reportPager.secondFragment);
		}
	}

	@Override
	public AsyncLoader onCreateLoader(int id, Bundle args) {
		if (id == 1) {
			return new ListLoadTask(this, 1);
		}
		return new ListDataLoader(this, reportPeriod.copy());
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onLoadFinished(AsyncLoader loader, Object data) {
		if (loader.id == 1) {
			// The choice is saved under tab id 0: the spinner has no pager of its own.
			groupSpinner.setItems((List<ChoiceItem>) data, groupSpinner.loadSavedId(0));
			return;
		}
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
			case R.id.menu_next:
				reportPeriod.addMonths(item.getItemId() == R.id.menu_next ? 1 : -1);
				reloadData(false, true);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows the state on the toolbar: while the congregation file is written, its subtitle says so.
	 */
	public void applyState() {
		getSupportActionBar().setSubtitle(state == 1 ? getString(R.string.com_newFile) : null);
	}

	/**
	 * Starts the job of a drawer row.
	 */
	@Override
	public void onItemAction(ContactGroup contactGroup) {
		switch (contactGroup.groupId) {
			case -2:
				// the update row: the groups, the drawer and the month's figures again
				new app.report.ReloadClickListener(this, false, true).onClick(null, 0);
				break;
			case -14:
				// the settings; on return the screen shows what they changed
				startActivityForResult(new Intent(this, com.service.common.preferences.MainPreferencesBaseHeader.class),
						com.service.common.preferences.PreferenceBase.RESULT_INTENT_PREFERENCE);
				break;
			case -9:
				// the S-1 form of the settings filled for the month shown, once the print advice was agreed to
				app.preferences.SettingsPreferenceBase.CheckDialogRecommendedForm(this, app.preferences.SettingsPreferenceBase.RECOMMENDED_FORM_TITLE,
						app.preferences.SettingsPreferenceBase.RECOMMENDED_FORM, () -> new Thread(new app.report.ExportS1Task(this, reportPeriod.copy(), 1)).start());
				break;
			case -10:
				// the standard S-1 text of the month shown
				new Thread(new app.report.ExportS1Task(this, reportPeriod.copy(), 0)).start();
				break;
			case -12:
				// restore the Google Drive backup of the default account
				new app.drive.DriveBackupHelper(this).restore();
				break;
			case -3:
				// the pioneer applications of the month shown
				openPublisherList(5, 0);
				break;
			case -16: {
				// the meeting attendance, opened on the month shown
				Bundle month = new Bundle();
				reportPeriod.writeTo(month);
				startActivityForResult(new Intent(this, AttendanceListActivity.class).putExtras(month), 6);
				break;
			}
			case -5:
				// the reminders due: the active publishers (option 10) who have not reported for the month
				openPublisherList(2, 10);
				break;
			case -7:
			case -6: {
				// -6 closes the month, -7 opens it again
				AppDatabase db = MyApplication.openDatabase(this, false);
				try {
					db.lockMonth(reportPeriod, contactGroup.groupId == -6);
					db.commit();
				} finally {
					db.close();
				}
				reloadData(false, true);
				break;
			}
			case -8: {
				Bundle month = new Bundle();
				reportPeriod.writeTo(month);
				startActivityForResult(new Intent(this, AdjustmentsDetailSave.class).putExtras(month), 4);
				break;
			}
			case -11:
				// the congregation file: its options, then the file
				new app.report.SettingsFragment(this, this).show();
				break;
			case -4:
			case -15:
				// the month's reports, listed to be exported to one sheet: -4 the regular pioneers', -15 all
				openPublisherList(1, contactGroup.groupId == -4 ? 15 : 0);
				break;
			case -13:
				app.util.AppUtils.showGroupsDialog(this, new AttendanceGroupListener(this));
				break;
			default:
				// a contact row: the publisher (its _id), with the month shown for a new report
				if (contactGroup.groupId > 0) {
					Intent intent = new Intent(this, PublisherDetailActivity.class).putExtra("_id", (long) contactGroup.groupId);
					reportPeriod.writeTo(intent, "Month");
					startActivityForResult(intent, 510);
				}
				break;
		}
	}

	/**
	 * The congregation's publishers on the month shown, listed for listMode and narrowed by option.
	 */
	public void openPublisherList(int listMode, int option) {
		Intent intent = new Intent(this, PublisherListActivity.class).putExtra("ListMode", listMode).putExtra("Option", option);
		reportPeriod.writeTo(intent.putExtra("idGroup", -2L), "Month");
		startActivityForResult(intent, 510);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// back from the settings: their language, and the data and settings they changed
		if (requestCode == com.service.common.preferences.PreferenceBase.RESULT_INTENT_PREFERENCE) {
			if (app.util.AppUtils.initActivity(this)) {
				recreate();
			} else {
				reloadData(false, true);
			}
		}
		// 4: the adjustments were saved or deleted; 6: the attendance changed (the S-10 shows its
		// averages); 510: a publisher's reports or applications changed, or the publisher was deleted
		if ((requestCode == 4 || requestCode == 6 || requestCode == 510) && resultCode == RESULT_OK) {
			reloadData(false, true);
		}
	}

	/**
	 * After a service group was added, renamed or deleted.
	 */
	@Override
	public void refresh() {
		reloadData(false, true);
	}

	/**
	 * After an import: the groups, the drawer and the month's figures again.
	 */
	public void refreshData() {
		refresh();
	}

	@Override
	public boolean onItemLongPress(ContactGroup contactGroup) {
		return false;
	}

	/**
	 * The standard S-1 of the month, shown to be shared (off the main thread).
	 */
	public static void exportS1Standard(MainActivity activity, DateValue month) {
		app.report.S1Figures.showStandard(activity, month);
	}
}
