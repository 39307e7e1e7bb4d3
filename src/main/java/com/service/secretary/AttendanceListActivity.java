package com.service.secretary;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.service.common.NavigationDrawerFragment;
import com.service.common.widgets.MyToolbar;
import com.service.secretary.preferences.ExportS1Preference;

import java.util.List;

import app.content.AsyncLoader;
import app.db.ContactGroup;
import app.events.DataClickListener;
import app.loader.LoaderCallbacks;
import app.report.AttendanceGroupListener;
import app.report.AttendanceListener;
import app.report.AttendancePagerAdapter;
import app.report.AppDatabase;
import app.report.ListLoadTask;
import app.report.ListState;
import app.security.auth.SecureBaseActivity;
import app.text.StringUtils;
import app.ui.ActionClickListener;
import app.ui.DateValue;
import app.ui.ItemCallback;
import app.ui.ListCallbacks;
import app.ui.RefreshCallback;
import app.util.AppUtils;
import app.util.ErrorLogger;

/**
 * The meeting attendance of a group (0 the congregation) in a service year: tab 0 the list, a row
 * per meeting or the months added up (the option of the tab's menu item), tab 1 the attendance
 * card and chart. The drawer (ListLoadTask mode 0) picks the group, adds one, and a long press
 * renames or deletes it; its files row shares an exported sheet. A list row opens the attendance
 * form or deletes the row. Started with the month to show ("Year", "Month"); returns RESULT_OK
 * when the attendance changed.
 */
public class AttendanceListActivity extends SecureBaseActivity
		implements AttendanceListener, ItemCallback, ListCallbacks, LoaderCallbacks, RefreshCallback {
	public MenuItem tabMenuItem;
	public boolean learnedDetail;
	/**
	 * The list row chosen last, selected again when the list reloads; -1 for none.
	 */
	public int selectedPosition = -1;
	/**
	 * The list row chosen last: its "_id".
	 */
	public Bundle selectedRow = new Bundle();
	public ListState attendanceList;
	public AttendancePagerAdapter pager;
	public NavigationDrawerFragment navigationDrawer;
	public ContactGroup group;
	/**
	 * The month of the card and chart; the list shows its service year.
	 */
	public DateValue month;
	public SharedPreferences preferences;
	/**
	 * The drawer's files row: the file picked in the file list, to share.
	 */
	public static final int REQUEST_FILE = 8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendance_list);
		setSupportActionBar((MyToolbar) findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		preferences = getSharedPreferences("attendance", 0);
		learnedDetail = preferences.getBoolean("learned_detail", false);
		Bundle start = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
		month = start != null && start.containsKey("Year") ? new DateValue(start) : StringUtils.today();
		month.day = 1;
		group = new ContactGroup(start != null ? start.getInt("idGroup") : 0, "");
		attendanceList = new ListState(this);

		navigationDrawer = new NavigationDrawerFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.navigation_drawer, navigationDrawer).commitNow();
		navigationDrawer.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
		pager = new AttendancePagerAdapter(this, (ViewPager) findViewById(R.id.pager), group);
		pager.tabHost = new DataClickListener(16, this);
		pager.option = preferences.getInt("Option", 1);
		pager.orderAsc = true;
		setFilters();
		pager.addTabFromResource(R.string.loc_attendance, 0);
		pager.addTabFromResource(R.string.header_average, 1);
		// who has found the list before starts there
		pager.selectTab(learnedDetail ? 0 : 1, false);
		showTitle();
		initLoader(0, null, this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		month.writeTo(outState);
		outState.putInt("idGroup", group.groupId);
	}

	/**
	 * The pager's filters from the month: the list its service year, the card the month.
	 */
	public void setFilters() {
		int first = AppDatabase.serviceYearStart(month);
		pager.filter = new DateValue(first / 12, first % 12, 1);
		pager.filter.period = 7;
		pager.otherFilter = month.copy();
		pager.groupKey = group;
	}

	public void showTitle() {
		getSupportActionBar().setTitle(group.groupId == 0 ? ExportS1Preference.getCongregationName(this, getString(R.string.loc_congregation))
				: group.name);
		getSupportActionBar().setSubtitle(pager.filter.format());
	}

	/**
	 * Brings both tabs to the group, the month and the option, and loads them again; the list
	 * selects the row chosen last.
	 */
	public void reloadTabs() {
		setFilters();
		if (pager.summaryFragment != null) {
			boolean optionChanged = pager.summaryFragment.option != (int) pager.option;
			pager.summaryFragment.groupKey = group;
			pager.summaryFragment.filter = pager.filter.copy();
			pager.summaryFragment.option = (int) pager.option;
			pager.summaryFragment.pendingPosition = selectedPosition;
			if (optionChanged && pager.summaryFragment.getView() != null) {
				pager.summaryFragment.setAdapter(pager.summaryFragment.buildAdapterConfig());
			}
		}
		if (pager.chartFragment != null) {
			pager.chartFragment.group = group;
			pager.chartFragment.day = pager.otherFilter.copy();
			pager.chartFragment.option = (int) pager.option;
		}
		pager.reloadFragments();
		showTitle();
	}

	@Override
	public AsyncLoader onCreateLoader(int id, Bundle args) {
		return new ListLoadTask(this, 0);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onLoadFinished(AsyncLoader loader, Object data) {
		List<ContactGroup> items = (List<ContactGroup>) data;
		navigationDrawer.setItems(items);
		// the group shown may have been renamed or deleted
		for (ContactGroup item : items) {
			if (item.mode == 1 && item.groupId == group.groupId) {
				group.name = item.name;
				showTitle();
				return;
			}
		}
		showGroup(new ContactGroup(0, ""));
	}

	@Override
	public void onLoaderReset() {
	}

	public void showGroup(ContactGroup chosen) {
		group = new ContactGroup(chosen.groupId, chosen.name);
		selectedPosition = -1;
		reloadTabs();
	}

	/**
	 * Opens the attendance form: row id, or a new meeting (0) of the group starting from the values
	 * (Year, Month, Day, Meeting).
	 */
	public void openAttendance(long id, Bundle values) {
		Intent intent = new Intent(this, AttendanceDetailSave.class).putExtras(values);
		intent.putExtra("_id", id);
		intent.putExtra("idGroup", group.groupId);
		startActivityForResult(intent, CardAttendance.requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CardAttendance.requestCode && resultCode == RESULT_OK) {
			attendanceList.reload();
		} else if (requestCode == REQUEST_FILE && resultCode == RESULT_OK) {
			Intent send = new Intent(Intent.ACTION_SEND).setType("application/" + ErrorLogger.XLSX_TYPE)
					.putExtra(Intent.EXTRA_STREAM, data.getData()).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			ErrorLogger.startIntent(this, Intent.createChooser(send, getString(R.string.com_menu_share)));
		}
	}

	@Override
	public void onItemAction(ContactGroup item) {
		switch (item.groupId) {
			case -2:
				AppUtils.showNewGroupDialog("", -2L, this, getString(R.string.attendance_new_create), new AttendanceGroupListener(this));
				break;
			case -4: {
				// the spreadsheets of the export folder, where this screen exports (menu_export): the one picked is shared
				files.ExportFolder folder = ErrorLogger.getReportFolder(this);
				Intent intent = new Intent(this, com.service.common.FileListActivity.class).putExtra("FilterTypeFile", 64)
						.setData(folder.uri != null ? folder.uri : Uri.fromFile(folder.toFile()));
				startActivityForResult(intent, REQUEST_FILE);
				break;
			}
			default:
				if (item.groupId >= 0) {
					showGroup(item);
				}
		}
	}

	/**
	 * A group's row renames or deletes the group.
	 */
	@Override
	public boolean onItemLongPress(ContactGroup item) {
		if (item.mode != 1 || item.groupId <= 0) {
			return false;
		}
		AppUtils.showNewGroupDialog(item.name, item.groupId, this, getString(R.string.pub_ServiceGroup), new AttendanceGroupListener(this));
		return true;
	}

	/**
	 * After a group was added, renamed or deleted.
	 */
	@Override
	public void refresh() {
		restartLoader(0, null, this);
		// the main screen's groups change too
		setResult(RESULT_OK);
	}

	/**
	 * A meeting's row: edit or delete it.
	 */
	@Override
	public void onItemClick(Cursor item, View anchorView) {
		if (item == null || pager.option != 1) {
			return;
		}
		final long id = item.getLong(item.getColumnIndexOrThrow("_id"));
		selectedPosition = item.getPosition();
		selectedRow = new Bundle();
		selectedRow.putLong("_id", id);
		String[] actions = {getString(R.string.com_menu_edit), getString(R.string.com_menu_delete)};
		new AlertDialog.Builder(this).setTitle(R.string.loc_meeting_attendance).setItems(actions, (dialog, which) -> {
			if (which == 0) {
				openAttendance(id, new Bundle());
			} else {
				AppUtils.showConfirm(this, getString(R.string.com_deleteRecord_2), getString(R.string.loc_meeting_attendance),
						new ActionClickListener(4, this));
			}
		}).show();
	}

	@Override
	public void onCreateItemMenu(ContextMenu menu, ContextMenu.ContextMenuInfo menuInfo) {
	}

	/**
	 * A tap on the card or the chart shows the list.
	 */
	@Override
	public void onAttendanceOverview() {
		pager.selectTab(0, true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.attendance_list, menu);
		tabMenuItem = menu.findItem(R.id.menu_attendance_each_meeting);
		tabMenuItem.setChecked(pager.option == 1);
		tabMenuItem.setVisible(pager.getCurrentTabId() == 0);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				navigationDrawer.toggleDrawer();
				return true;
			case R.id.menu_add:
				openAttendance(0, new Bundle());
				return true;
			case R.id.menu_attendance_each_meeting:
				pager.option = pager.option == 1 ? 0 : 1;
				item.setChecked(pager.option == 1);
				preferences.edit().putInt("Option", (int) pager.option).apply();
				selectedPosition = -1;
				reloadTabs();
				return true;
			case R.id.menu_previous:
			case R.id.menu_next:
				month.addMonths(item.getItemId() == R.id.menu_next ? 12 : -12);
				selectedPosition = -1;
				reloadTabs();
				return true;
			case R.id.menu_export:
				// the list's service year to a spreadsheet: a row a meeting (option 1), else the months added up
				new Thread(new app.report.ReportTask(this, group, pager.filter.copy(), (int) pager.option, pager.orderAsc,
						export.ExportType.Export)).start();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
