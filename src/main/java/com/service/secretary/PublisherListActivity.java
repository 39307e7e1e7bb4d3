package com.service.secretary;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.app.AlertDialog;
import android.widget.SearchView;
import android.widget.Toast;

import com.service.common.widgets.MyToolbar;

import java.util.ArrayList;

import app.text.StringUtils;
import app.content.AsyncLoader;
import app.db.ContactGroup;
import app.db.ToolbarSpinnerAdapter;
import app.loader.LoaderCallbacks;
import app.report.AppDatabase;
import app.report.ListLoadTask;
import app.report.PublisherClickListener;
import app.report.PublisherListFragment;
import app.report.PublisherListOptionListener;
import app.report.PublisherMenuClickListener;
import app.report.PublisherRowBinder;
import app.report.PublisherListState;
import app.security.auth.SecureBaseActivity;
import app.ui.ChoiceItem;
import app.ui.DateValue;
import app.ui.GroupRowAdapter;
import app.ui.ListCallbacks;
import app.ui.PublisherHost;
import app.ui.PublisherLoadTask;
import app.util.AppUtils;
import app.util.ErrorLogger;

/**
 * The publishers of a group, to open, choose or act on. The intent's ListMode says what the list
 * is for: 0 the publishers, 1 and 6 a month's (Month; with the Filter only those who reported, or of
 * a service year, Period 7, those active up to the month),
 * 2 the reminders due for the month (those who have not reported), 3 moving to another congregation,
 * 4 transferring to another group, 5 the month's pioneer applications (its add button chooses, in
 * mode 5 with ForMultiSelection, the publishers who apply; a row's menu deletes the publisher's
 * applications of the month or edits the period of its application). Option narrows the publishers (see
 * AppDatabase.queryPublishers) and idGroup chooses the group of the toolbar spinner.
 * ForSelection returns the chosen publisher's _id; ForMultiSelection (and modes 3 and 4) checks
 * several, which the select button returns as ListIds with IdParent, Month and Year.
 */
public class PublisherListActivity extends SecureBaseActivity
		implements PublisherHost, ListCallbacks, LoaderCallbacks, SearchView.OnQueryTextListener {
	public static final int LOADER_GROUPS = 1;
	public static final int REQUEST_DETAIL = 2;

	public static int listMode;
	/**
	 * The request code of the last result this screen received.
	 */
	public static int requestCode;

	public PublisherListFragment listFragment;
	public final PublisherListState publisherState = new PublisherListState();
	public ToolbarSpinnerAdapter spinnerAdapter;
	public ArrayList<ChoiceItem> groups;
	public boolean forSelection;
	public boolean showAdvancedOptions = false;

	public long groupId;
	public long idParent;
	public DateValue dateFilter;
	public DateValue resultMonth;
	public DateValue resultYear;

	/**
	 * The checked rows' ids (the list's own, kept up to date by it), and the ids an action runs on.
	 */
	public ArrayList<Long> selectedIds;
	public long[] selectedIdList;
	public int actionId;
	/**
	 * The ids of the publishers a reminder goes to, separated by commas.
	 */
	public String reminderIds;
	/**
	 * The row whose menu was opened: _id, FullName, Email and PhoneMobile.
	 */
	public Bundle selectedRow = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publisher_list);
		setSupportActionBar((MyToolbar) findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Bundle extras = getReturnExtras(getIntent());
		listMode = extras.getInt("ListMode");
		forSelection = extras.getBoolean("ForSelection");
		idParent = extras.getLong("IdParent");
		dateFilter = extras.containsKey("Month") ? new DateValue(extras.getBundle("Month")) : StringUtils.today();
		resultMonth = dateFilter.copy();
		resultYear = extras.containsKey("Year") ? new DateValue(extras.getBundle("Year")) : dateFilter.copy();

		spinnerAdapter = new ToolbarSpinnerAdapter(this, "publisher_list");
		spinnerAdapter.listener = new PublisherRowBinder(this);

		listFragment = (PublisherListFragment) getSupportFragmentManager().findFragmentById(R.id.publisher_list);
		if (listFragment == null) {
			listFragment = new PublisherListFragment();
			listFragment.listMode = listMode;
			listFragment.option = extras.getInt("Option");
			listFragment.filter = extras.getInt("Filter");
			listFragment.month = dateFilter;
			listFragment.multiSelect = extras.getBoolean("ForMultiSelection") || listMode == 3 || listMode == 4;
			listFragment.groupId = extras.getLong("idGroup", spinnerAdapter.loadSavedId(0));
			getSupportFragmentManager().beginTransaction().add(R.id.publisher_list, listFragment).commitNow();
		}
		groupId = listFragment.groupId;
		publisherState.list = listFragment;

		findViewById(R.id.btn_add).setOnClickListener(new PublisherClickListener(this, 1));
		findViewById(R.id.btn_add).setVisibility(forSelection || listFragment.multiSelect ? View.GONE : View.VISIBLE);
		findViewById(R.id.btn_select).setOnClickListener(new PublisherClickListener(this, 0));
		findViewById(R.id.btn_select).setVisibility(listFragment.multiSelect ? View.VISIBLE : View.GONE);

		initLoader(LOADER_GROUPS, null, this);
	}

	/**
	 * listMode is shared by the screens of the list: the one shown again takes its own back.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		listMode = listFragment.listMode;
		selectedIds = listFragment.selectedIds;
	}

	// groups of the toolbar spinner

	@Override
	public AsyncLoader onCreateLoader(int id, Bundle args) {
		return new ListLoadTask(this, 2);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onLoadFinished(AsyncLoader loader, Object data) {
		if (data != null) {
			groups = (ArrayList<ChoiceItem>) data;
			for (ChoiceItem item : groups) {
				if (item.description == null || item.description.isEmpty()) {
					item.description = item.name;
				}
			}
			spinnerAdapter.setItems(groups, groupId);
		}
	}

	@Override
	public void onLoaderReset() {
	}

	/**
	 * The group chosen in the toolbar spinner, or the list's group while the groups load.
	 */
	public ChoiceItem getSelectedGroup() {
		int position = spinnerAdapter.spinner.getSelectedItemPosition();
		return groups != null && position >= 0 && position < groups.size() ? groups.get(position) : new ChoiceItem(groupId);
	}

	/**
	 * The user chose another group in the spinner: the list shows it.
	 */
	public void onGroupSelected() {
		groupId = getSelectedGroup().id;
		refreshList();
	}

	public int getSelectedOption() {
		return listFragment.option;
	}

	// list

	public void refreshList() {
		listFragment.groupId = groupId;
		listFragment.restartLoading(listFragment.createState());
	}

	/**
	 * Loads the list of the screen again (after a dialog changed its publishers).
	 */
	public void reloadList(PublisherListActivity activity) {
		// the screen that opened the list shows the change too
		activity.setResult(RESULT_OK);
		activity.refreshList();
	}

	@Override
	public void onItemClick(Cursor item, View anchorView) {
		if (item == null) {
			return;
		}
		long id = item.getLong(item.getColumnIndexOrThrow("_id"));
		if (forSelection) {
			setResult(RESULT_OK, new Intent().putExtra("_id", id));
			finish();
		} else if (!listFragment.multiSelect) {
			startActivityForResult(new Intent(this, PublisherDetailActivity.class).putExtra("_id", id), REQUEST_DETAIL);
		}
	}

	@Override
	public void onCreateItemMenu(ContextMenu menu, ContextMenu.ContextMenuInfo menuInfo) {
		Cursor row = listFragment.adapter == null ? null : listFragment.adapter.cursor;
		int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		if (forSelection || listFragment.multiSelect || row == null || !row.moveToPosition(position)) {
			return;
		}
		selectedRow = new Bundle();
		selectedRow.putLong("_id", row.getLong(row.getColumnIndexOrThrow("_id")));
		for (String column : new String[] {"FullName", "Email", "PhoneMobile"}) {
			selectedRow.putString(column, row.getString(row.getColumnIndexOrThrow(column)));
		}
		menu.setHeaderTitle(selectedRow.getString("FullName"));
		menu.add(0, R.id.menu_reminder, 0, R.string.loc_reminder_send);
		menu.add(0, R.id.btn_transfer, 0, R.string.move_to);
		if (groupId != -3) {
			menu.add(0, R.id.menu_disable, 0, R.string.com_menu_disable);
		}
		menu.add(0, R.id.menu_delete, 0, R.string.com_menu_delete);
		if (listFragment.applications()) {
			menu.add(0, R.id.menu_delete_applications, 0, R.string.applications_delete);
			// the application's period, for its dialog
			selectedRow.putLong("idApplication", row.getLong(row.getColumnIndexOrThrow("idApplication")));
			new DateValue(row, "Ini").saveToBundle("Ini", selectedRow);
			new DateValue(row, "End").saveToBundle("End", selectedRow);
			menu.add(0, R.id.menu_application_period, 0, R.string.applications_period);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		String name = selectedRow.getString("FullName");
		switch (item.getItemId()) {
			case R.id.menu_reminder: {
				ArrayList<ContactGroup> items = new ArrayList<>();
				items.add(new ContactGroup(102, getString(R.string.rpt_email)));
				items.add(new ContactGroup(101, getString(R.string.rpt_SMS)));
				items.add(new ContactGroup(104, getString(R.string.loc_send_message)));
				items.add(new ContactGroup(103, getString(R.string.com_menu_share)));
				showOptionsDialog(items, new PublisherMenuClickListener(this, items, 2));
				return true;
			}
			case R.id.btn_transfer:
				selectedIdList = new long[] {selectedRow.getLong("_id")};
				actionId = R.id.btn_transfer;
				runAction(false);
				return true;
			case R.id.menu_disable:
				AppUtils.showConfirm(this, getString(R.string.com_disableRecord), name, new PublisherListOptionListener(this, 2));
				return true;
			case R.id.menu_delete:
				AppUtils.showConfirm(this, getString(R.string.com_deleteRecord_2), name, new PublisherListOptionListener(this, 1));
				return true;
			case R.id.menu_delete_applications:
				AppUtils.showConfirm(this, getString(R.string.applications_delete), name, new PublisherListOptionListener(this, 3));
				return true;
			case R.id.menu_application_period:
				showPeriodDialog(selectedRow.getLong("_id"), selectedRow.getLong("idApplication"));
				return true;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * The period of a publisher's application (its applications row): Save checks and writes the
	 * dates (PeriodSaveClickListener, the dialog stays open on an error), Delete clears them
	 * after a confirmation (PublisherDeleteClickListener, ActionClickListener 5).
	 */
	public void showPeriodDialog(long publisherId, long applicationId) {
		View view = AppUtils.inflate(this, R.layout.dialog_period);
		com.service.common.widgets.EditTextDate start = view.findViewById(R.id.period_start);
		com.service.common.widgets.EditTextDate end = view.findViewById(R.id.period_end);
		start.setPickerButton(view.findViewById(R.id.period_start_picker));
		end.setPickerButton(view.findViewById(R.id.period_end_picker));
		start.setDate(new DateValue(selectedRow.getInt("YearIni"), selectedRow.getInt("MonthIni"), selectedRow.getInt("DayIni")));
		end.setDate(new DateValue(selectedRow.getInt("YearEnd"), selectedRow.getInt("MonthEnd"), selectedRow.getInt("DayEnd")));
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(selectedRow.getString("FullName")).setView(view)
				.setPositiveButton(R.string.com_save, null).setNegativeButton(android.R.string.cancel, null)
				.setNeutralButton(R.string.com_menu_delete, new app.report.PublisherDeleteClickListener(this, this, publisherId, applicationId))
				.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
				new app.report.PeriodSaveClickListener(this, start, end, this, publisherId, applicationId, dialog));
	}

	/**
	 * A dialog that lists the items (title rows and choices) and hands the choice to the listener.
	 */
	public void showOptionsDialog(ArrayList<ContactGroup> items, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this).setAdapter(new GroupRowAdapter(this, items), listener).show();
	}

	/**
	 * Runs actionId on selectedIdList: R.id.btn_transfer asks for the group to move them to
	 * (applyGroup moves them), 101 moves them to another congregation (they are disabled) and 102
	 * also removes them with their data, after a confirmation unless confirmed.
	 */
	public void runAction(boolean confirmed) {
		if (selectedIdList == null || selectedIdList.length == 0) {
			ErrorLogger.showToast(this, getString(R.string.com_NoRecordSelected), Toast.LENGTH_SHORT);
			return;
		}
		if (actionId == R.id.btn_transfer) {
			ArrayList<ContactGroup> items = new ArrayList<>();
			items.add(new ContactGroup(getString(R.string.move_to)));
			if (groups != null) {
				for (ChoiceItem group : groups) {
					if (group.id >= 0) {
						items.add(new ContactGroup((int) group.id, group.name));
					}
				}
			}
			showOptionsDialog(items, new PublisherMenuClickListener(this, items, 0));
		} else if (actionId == 101 || actionId == 102) {
			if (!confirmed) {
				AppUtils.showConfirm(this, getString(actionId == 101 ? R.string.move_other_congregation
						: R.string.move_other_congregation_remove_publisher), null, (dialog, which) -> runAction(true));
				return;
			}
			AppDatabase db = MyApplication.openDatabase(this, false);
			try {
				ContentValues values = new ContentValues();
				values.put("Disabled", 1);
				for (long id : selectedIdList) {
					if (actionId == 101) {
						db.update("publishers", values, id);
					} else if (db.delete("publishers", id)) {
						db.deletePublisherData(id);
					}
				}
				db.commit();
			} catch (Exception e) {
				ErrorLogger.logError(e, this);
			} finally {
				db.close();
			}
			finishAction();
		}
	}

	/**
	 * groupId was chosen: a transfer moves selectedIdList into it; then the list shows the group.
	 */
	public void applyGroup() {
		if (actionId == R.id.btn_transfer) {
			actionId = 0;
			AppDatabase db = MyApplication.openDatabase(this, false);
			try {
				ContentValues values = new ContentValues();
				values.put("idGroup", groupId);
				for (long id : selectedIdList) {
					db.update("publishers", values, id);
				}
				db.commit();
			} catch (Exception e) {
				ErrorLogger.logError(e, this);
			} finally {
				db.close();
			}
			if (listMode == 3 || listMode == 4) {
				finishAction();
				return;
			}
		}
		spinnerAdapter.selectById(groupId);
		reloadList(this);
	}

	/**
	 * A move or transfer screen (modes 3 and 4) closes with RESULT_OK; the list reloads.
	 */
	public void finishAction() {
		if (listMode == 3 || listMode == 4) {
			setResult(RESULT_OK);
			finish();
		} else {
			reloadList(this);
		}
	}

	/**
	 * The column's values (e.g. Email) of the publishers whose ids the text holds, separated by
	 * commas; empty values are left out.
	 */
	public String collectValues(String ids, String column) {
		AppDatabase db = new AppDatabase(this, true);
		try {
			db.open();
			return db.collectValues(ids, column);
		} catch (Exception e) {
			ErrorLogger.logError(e, this);
			return "";
		} finally {
			db.close();
		}
	}

	/**
	 * The ids of the checked rows, or of every row when none is checked, separated by commas.
	 */
	public String getListIds() {
		StringBuilder ids = new StringBuilder();
		if (selectedIds != null && !selectedIds.isEmpty()) {
			for (Long id : selectedIds) {
				ids.append(ids.length() > 0 ? "," : "").append(id);
			}
		} else if (listFragment.adapter != null && listFragment.adapter.cursor != null) {
			Cursor cursor = listFragment.adapter.cursor;
			for (int i = 0; cursor.moveToPosition(i); i++) {
				ids.append(ids.length() > 0 ? "," : "").append(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
			}
		}
		return ids.toString();
	}

	/**
	 * The group, filter and months of this list, for a list opened from it.
	 */
	public void addFilterExtras(Intent intent) {
		intent.putExtra("idGroup", groupId);
		intent.putExtra("Filter", listFragment.filter);
		dateFilter.writeTo(intent, "Month");
		resultYear.writeTo(intent, "Year");
	}

	// menu

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.publisher_list, menu);
		((SearchView) menu.findItem(R.id.menu_search).getActionView()).setOnQueryTextListener(this);
		boolean monthMode = listMode == 1 || listMode == 6;
		menu.findItem(R.id.menu_filter_publishers).setVisible(monthMode)
				.setChecked(listFragment.filter == R.id.menu_filter_publishers);
		boolean browsing = !forSelection && !listFragment.multiSelect;
		menu.findItem(R.id.btn_transfer).setVisible(browsing);
		menu.findItem(R.id.menu_thumbnails).setVisible(browsing);
		menu.findItem(R.id.menu_export).setVisible(monthMode && browsing);
		menu.findItem(R.id.menu_s21).setVisible(browsing);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			case R.id.menu_filter_publishers:
				listFragment.filter = listFragment.filter == R.id.menu_filter_publishers ? 0 : R.id.menu_filter_publishers;
				item.setChecked(listFragment.filter != 0);
				refreshList();
				return true;
			case R.id.menu_reminder: {
				reminderIds = getListIds();
				if (reminderIds.isEmpty()) {
					ErrorLogger.showToast(this, getString(R.string.com_NoRecordSelected), Toast.LENGTH_SHORT);
					return true;
				}
				ArrayList<ContactGroup> items = new ArrayList<>();
				items.add(new ContactGroup(102, getString(R.string.rpt_email)));
				items.add(new ContactGroup(101, getString(R.string.rpt_SMS)));
				showOptionsDialog(items, new PublisherMenuClickListener(this, items, 1));
				return true;
			}
			case R.id.btn_transfer: {
				Intent intent = new Intent(this, PublisherListActivity.class);
				intent.putExtra("ListMode", 4);
				intent.putExtra("ForMultiSelection", true);
				addFilterExtras(intent);
				startActivityForResult(intent, 22);
				return true;
			}
			case R.id.menu_thumbnails:
				new PublisherLoadTask(this).execute();
				return true;
			case R.id.menu_export:
				// the month's reports of the publishers listed (the checked ones, if any) to one sheet
				new app.report.ReportCellBinder(listFragment.option, this, getString(R.string.loc_analysis_report), getListIds(),
						dateFilter.copy(), getSelectedGroup(), listFragment.filter == 0).startExport();
				return true;
			case R.id.menu_s21:
				// the S-21 cards of the group shown, of the service year of the month
				app.report.ExportTask.startS21Thread(this, groupId, true, getSelectedGroup().name, dateFilter.copy());
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onQueryTextChange(String text) {
		listFragment.searchText = text;
		refreshList();
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String text) {
		return onQueryTextChange(text);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PublisherListActivity.requestCode = requestCode;
		// 23: the publisher chosen as the parent of the checked ones
		if (requestCode == 23 && resultCode == RESULT_OK) {
			idParent = getReturnExtraId(data);
		} else if (requestCode == 22 && resultCode == RESULT_OK && listFragment.applications()) {
			addApplications(getReturnExtras(data));
		} else if (resultCode == RESULT_OK || requestCode == REQUEST_DETAIL) {
			if (resultCode == RESULT_OK) {
				reloadList(this);
			} else {
				refreshList();
			}
		}
	}

	/**
	 * The publishers chosen for the applications list (ListIds) apply for the month chosen
	 * (Month): an application each, over the one they had.
	 */
	public void addApplications(Bundle extras) {
		DateValue month = extras.containsKey("Month") ? new DateValue(extras.getBundle("Month")) : dateFilter;
		AppDatabase db = MyApplication.openDatabase(this, false);
		try {
			for (long id : extras.getLongArray("ListIds")) {
				db.insertApplication(id, month);
			}
			db.commit();
		} catch (Exception e) {
			ErrorLogger.logError(e, this);
		} finally {
			db.close();
		}
		reloadList(this);
	}
}
