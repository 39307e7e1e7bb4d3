package com.service.secretary;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.service.common.widgets.ButtonContact;
import com.service.common.widgets.MyToolbar;

import app.events.DataClickListener;
import app.loader.LoaderCallbacks;
import app.loader.LoaderManager;
import app.report.AppDatabase;
import app.report.PublisherDialogListener;
import app.report.PublisherPagerAdapter;
import app.report.ResultCallback;
import app.security.auth.SecureBaseActivity;
import app.text.StringUtils;
import app.ui.DateValue;
import app.ui.ListCallbacks;
import app.util.AppUtils;
import html.HtmlBuilder;

/**
 * One publisher: the info, reports and chart tabs. Started with the publisher's "_id" and, as a
 * bundle, the "Month" whose report the button of the reports tab adds (the month before this one
 * without it). A report row opens that month's report; the menu edits or deletes the publisher.
 * Returns resultState with "_id".
 */
public class PublisherDetailActivity extends SecureBaseActivity implements ListCallbacks, ResultCallback {
	public static final int REQUEST_EDIT = 1;
	public static final int REQUEST_REPORT = 3;
	/**
	 * The period of both report tabs: the twelve months up to the month (the reports tab lists
	 * every report, by service year).
	 */
	public static final int PERIOD = -12;

	/** The result state the screen last gave. */
	public static int lastResultState;
	/** The id of the tab shown. */
	public static int currentTab;

	public QuoteView quoteView;
	public long publisherId;
	/**
	 * The publisher ("_id", "FullName") and the month of the report to add ("Year", "Month",
	 * "Day"), with "OtherCongregation": what the tabs and the service report start from.
	 */
	public Bundle publisherData;
	public int resultState = RESULT_CANCELED;
	/** The month whose report the button adds. */
	public DateValue reportMonth;
	public PublisherPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publisher_detail);
		setSupportActionBar((MyToolbar) findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Bundle extras = getReturnExtras(getIntent());
		publisherId = extras.getLong("_id");
		DateValue month;
		if (extras.containsKey("Month")) {
			month = new DateValue(extras.getBundle("Month"));
		} else {
			month = StringUtils.today();
			month.addMonths(-1);
		}
		reportMonth = month;
		publisherData = new Bundle();
		publisherData.putLong("_id", publisherId);
		month.writeTo(publisherData);
		if (!loadPublisher()) {
			finish();
			return;
		}

		quoteView = findViewById(R.id.quote_view);
		quoteView.setText(getString(R.string.rpt_report_add, month.getTitle(this)));
		quoteView.setOnClickListener(view -> {
			reportMonth.writeTo(publisherData);
			new PublisherDialogListener(this, 1).onClick(null, 0);
		});
		pagerAdapter = new PublisherPagerAdapter(this, (ViewPager) findViewById(R.id.pager), publisherData);
		pagerAdapter.tabHost = new DataClickListener(0, this);
		pagerAdapter.reportMonth = month.copy();
		pagerAdapter.chartMonth = month.copy();
		pagerAdapter.reportOption = PERIOD;
		pagerAdapter.chartOption = PERIOD;
		pagerAdapter.addTabFromResource(R.string.tab_publisher_info, 0);
		pagerAdapter.addTabFromResource(R.string.loc_report_plural, 1);
		pagerAdapter.addTabFromResource(R.string.tab_publisher_chart, 2);
		pagerAdapter.selectTab(savedInstanceState != null ? savedInstanceState.getInt("keyTab", 1) : 1, false);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (pagerAdapter != null) {
			outState.putInt("keyTab", pagerAdapter.pager.getCurrentItem());
		}
	}

	/**
	 * The publisher's name into publisherData and the title; false when there is no such
	 * publisher.
	 */
	public boolean loadPublisher() {
		AppDatabase db = MyApplication.openDatabase(this, true);
		try {
			Cursor cursor = db.queryPublisher(publisherId, false);
			try {
				if (!cursor.moveToFirst()) {
					return false;
				}
				publisherData.putString("FullName", cursor.getString(cursor.getColumnIndexOrThrow("FullName")));
			} finally {
				cursor.close();
			}
		} finally {
			db.close();
		}
		setTitle(publisherData.getString("FullName"));
		return true;
	}

	/**
	 * The photo of the publisher's contact, null without one or without leave to read the contacts.
	 */
	public static Bitmap loadPhoto(long id, AppDatabase db, Activity activity) {
		if (!AppUtils.hasPermission(activity, Manifest.permission.READ_CONTACTS)) {
			return null;
		}
		Cursor cursor = db.queryPublisher(id, false);
		try {
			String uri = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("thumbnailUri")) : null;
			return uri == null || uri.isEmpty() ? null : ButtonContact.loadPhoto(activity, Uri.parse(uri));
		} finally {
			cursor.close();
		}
	}

	/**
	 * The publisher's reports, as the dialogs ask about them.
	 */
	public final class ServiceStore {
		/**
		 * Whether the publisher has a report for the month.
		 */
		public boolean hasService(DateValue month) {
			AppDatabase db = MyApplication.openDatabase(PublisherDetailActivity.this, true);
			try {
				return db.hasReport(publisherId, month, 0);
			} finally {
				db.close();
			}
		}
	}

	public ServiceStore getServiceStore() {
		return new ServiceStore();
	}

	/**
	 * A new report of the month in publisherData (saving asks before it replaces one).
	 */
	public void openServiceReport() {
		startActivityForResult(ServiceDetailSave.createIntent(this, publisherData, true), REQUEST_REPORT);
	}

	/**
	 * The result the list that opened the screen gets.
	 */
	public void deliverResult() {
		lastResultState = resultState;
		setResult(resultState, new Intent().putExtra("_id", publisherId));
	}

	/**
	 * The menu shows the actions of the tab now shown.
	 */
	public void onTabChanged(int tabId) {
		currentTab = tabId;
		invalidateOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.publisher_detail, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.menu_edit).setVisible(pagerAdapter == null || pagerAdapter.getCurrentTabId() == 0);
		menu.findItem(R.id.menu_export).setVisible(pagerAdapter != null && pagerAdapter.reportFragment != null
				&& pagerAdapter.pager.getCurrentItem() == 1);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			case R.id.menu_edit:
				startActivityForResult(new Intent(this, PublisherSaveActivity.class).putExtra("_id", publisherId), REQUEST_EDIT);
				return true;
			case R.id.menu_export:
				// the reports of the reports tab, as a spreadsheet file
				app.report.ExportTask.startExportThread(export.ExportType.Export, publisherData.getString("FullName"), this,
						publisherId, pagerAdapter.reportFragment.dateRange, pagerAdapter.reportFragment.option);
				return true;
			case R.id.menu_s21:
				// the publisher's S-21 card of the service year of the month
				app.report.ExportTask.startS21Thread(this, publisherId, false, publisherData.getString("FullName"), reportMonth.copy());
				return true;
			case R.id.menu_delete:
				AppUtils.showConfirm(this, getString(R.string.com_deleteRecord_2), publisherData.getString("FullName"),
						new PublisherDialogListener(this, 0));
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * A report row: its month's report (or a new one for a month without).
	 */
	@Override
	public void onItemClick(Cursor item, View anchorView) {
		if (item == null || item.getLong(item.getColumnIndexOrThrow("_id")) == 0) {
			return;
		}
		publisherData.putInt("Year", item.getInt(item.getColumnIndexOrThrow("Year")));
		publisherData.putInt("Month", item.getInt(item.getColumnIndexOrThrow("Month")));
		new PublisherDialogListener(this, 1).onClick(null, 0);
	}

	@Override
	public void onCreateItemMenu(ContextMenu menu, ContextMenu.ContextMenuInfo menuInfo) {
	}

	/**
	 * A document from the chart tab, shown in a dialog.
	 */
	@Override
	public void onResult(HtmlBuilder output) {
		new AlertDialog.Builder(this).setTitle(getTitle()).setMessage(Html.fromHtml(output.toString(), Html.FROM_HTML_MODE_LEGACY))
				.setPositiveButton(android.R.string.ok, null).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		resultState = RESULT_OK;
		deliverResult();
		if (requestCode == REQUEST_EDIT) {
			loadPublisher();
			if (pagerAdapter.infoFragment != null && pagerAdapter.infoFragment.getView() != null) {
				pagerAdapter.infoFragment.loadItem(publisherData);
			}
		}
		// the reports, or the pioneer type that the chart tab's goal reads
		if (requestCode == REQUEST_EDIT || requestCode == REQUEST_REPORT) {
			reloadReports();
		}
	}

	/**
	 * The report tabs load their reports again.
	 */
	public void reloadReports() {
		if (pagerAdapter.reportFragment != null && pagerAdapter.reportFragment.loaderCallbacks != null) {
			pagerAdapter.reportFragment.restartLoading(pagerAdapter.reportFragment.createState());
		}
		if (pagerAdapter.chartFragment != null && pagerAdapter.chartFragment.callbacks != null) {
			LoaderManager.getInstance(pagerAdapter.chartFragment).restartLoader(0, pagerAdapter.chartFragment.buildState(),
					(LoaderCallbacks) pagerAdapter.chartFragment.callbacks).forceLoad();
		}
	}
}
