package com.service.secretary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.service.common.widgets.MyToolbar;

import java.util.Calendar;

import app.db.DbUtils;
import app.preferences.CheckedChangeHandler;
import app.report.AppDatabase;
import app.report.PlacementCallback;
import app.report.PlacementClickListener;
import app.report.PlacementLongClickListener;
import app.report.ServiceDetailClickListener;
import app.report.ServiceDetailDialogListener;
import app.security.auth.SecureBaseActivity;
import app.text.StringUtils;
import app.ui.DateValue;
import app.ui.TimeSpan;
import app.util.AppUtils;

/**
 * A publisher's field service report of a month (table reports): hours and minutes, the credit
 * hours (approved assignments: HoursLDC and AANotes; theocratic school: TSHours and TSNotes),
 * Bible studies, placements, videos and return visits, the kind of report (PioneerReport 0
 * publisher, 1 to 4 pioneers and missionaries; a loaded -1 is kept), construction servant,
 * another congregation's report (OtherCongregation) and notes.
 *
 * createIntent starts it for a publisher ("idPublisher") and month ("Year", "Month"), on the
 * month's report or a blank one ("Blank"), or on a row ("_id"). An import starts it with a
 * reports_temp row and "isTemp": the form shows the row's values; a staged row (its "_id") is
 * written back into reports_temp (tempMode), a new one (_id -1) moves into reports. Returns
 * RESULT_OK with "_id", "idPublisher", "Year" and "Month".
 *
 * From the reports of September 2023 on (restrictedMode) the kind comes first, the details show
 * once it is chosen, and a publisher's report has no time.
 */
public class ServiceDetailSave extends SecureBaseActivity implements PlacementCallback {
	public static final int[] TYPE_BUTTONS = {R.id.service_type_publisher, R.id.service_type_auxiliary,
			R.id.service_type_regular, R.id.service_type_special, R.id.service_type_missionary};
	/** PioneerReport before a kind is chosen. */
	public static final int NO_TYPE = -2;

	public Bundle extras;
	public DateValue reportDate;
	public long publisherId;
	public long reportId;
	/** The kind as loaded or preset, for a kind without a button. */
	public int pioneerReport = NO_TYPE;
	public boolean tempMode;
	public ContentValues tempValues;
	public boolean restrictedMode;
	public boolean focusDetails;
	/** The month's adjustments as stored, which the totals screen starts from. */
	public Bundle monthAdjustments;
	/** The publisher and the month whose report the existing-report dialog opens. */
	public long editPublisherId;
	public Bundle editMonth;
	/** The credit: approved assignments (HoursLDC, AANotes) and theocratic school (TSHours, TSNotes). */
	public int assignmentHours;
	public String assignmentNotes;
	public int schoolHours;
	public String schoolNotes;
	public String loaded;
	public AppDatabase database;

	public EditPlacement hoursPicker;
	public EditPlacement minutesPicker;
	public EditPlacement bibleStudiesPicker;
	public EditPlacement placementsPicker;
	public EditPlacement videosPicker;
	public EditPlacement returnVisitsPicker;
	public CompoundButton consServCheckBox;
	public CompoundButton otherCongregationCheckBox;
	public CompoundButton extraOptionsCheckBox;
	/** In restrictedMode the publisher's kind, which takes the time (hoursView and minutesView) away. */
	public CompoundButton publisherTypeButton;
	public View hoursView;
	public View minutesView;
	public View firstExtraView;
	public View secondExtraView;
	public View detailsView;
	public Button creditButton;
	public EditText notesText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_detail);
		setSupportActionBar((MyToolbar) findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		extras = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
		reportDate = new DateValue(extras.getInt("Year"), extras.getInt("Month"), 1);
		publisherId = extras.getLong("idPublisher");
		reportId = extras.getLong("_id");
		boolean isTemp = extras.getBoolean("isTemp");
		tempMode = isTemp && reportId > 0;
		restrictedMode = AppDatabase.monthIndex(reportDate) >= 2023 * 12 + 8;
		editPublisherId = publisherId;
		editMonth = new Bundle();
		editMonth.putInt("Year", reportDate.year);
		editMonth.putInt("Month", reportDate.month);
		database = MyApplication.openDatabase(this, false);

		creditButton = findViewById(R.id.service_credit);
		creditButton.setOnClickListener(new ServiceDetailClickListener(this, 0));
		hoursPicker = findCounter(R.id.service_hours, R.string.rpt_time_hour_2_plural);
		minutesPicker = findCounter(R.id.service_minutes, R.string.rpt_time_minutes_2);
		bibleStudiesPicker = findCounter(R.id.service_studies, R.string.BibleStudies_edit);
		placementsPicker = findCounter(R.id.service_placements, R.string.Placements_edit);
		videosPicker = findCounter(R.id.service_videos, R.string.Video_edit);
		returnVisitsPicker = findCounter(R.id.service_return_visits, R.string.ReturnVisits_edit);
		// the minutes go by quarters of an hour
		View minutes = findViewById(R.id.service_minutes);
		((TextView) minutes.findViewById(R.id.counter_minus)).setText("−15");
		minutes.findViewById(R.id.counter_minus).setOnClickListener(new ServiceDetailClickListener(this, 3));
		((TextView) minutes.findViewById(R.id.counter_plus)).setText("+15");
		minutes.findViewById(R.id.counter_plus).setOnClickListener(new ServiceDetailClickListener(this, 2));
		minutesPicker.allowZero = true;
		consServCheckBox = findViewById(R.id.service_construction);
		consServCheckBox.setOnClickListener(new ServiceDetailClickListener(this, 1));
		otherCongregationCheckBox = findViewById(R.id.service_other_congregation);
		extraOptionsCheckBox = findViewById(R.id.service_more);
		firstExtraView = findViewById(R.id.service_extra_first);
		secondExtraView = findViewById(R.id.service_return_visits);
		detailsView = findViewById(R.id.service_details);
		notesText = findViewById(R.id.service_notes);
		publisherTypeButton = findViewById(R.id.service_type_publisher);
		hoursView = hoursPicker;
		minutesView = minutesPicker;

		String name = extras.getString("FullName");
		Cursor publisher = database.queryPublisher(publisherId, false);
		if (publisher.moveToFirst()) {
			name = publisher.getString(publisher.getColumnIndexOrThrow("FullName"));
			// a new report takes the publisher's kind; an import's row keeps its own or none
			pioneerReport = isTemp ? NO_TYPE : publisher.getInt(publisher.getColumnIndexOrThrow("Pioneer"));
		}
		publisher.close();
		Bundle values = extras;
		Cursor report = isTemp || (reportId <= 0 && extras.getBoolean("Blank")) ? null
				: database.queryReport(reportId, publisherId, reportDate);
		if (report != null) {
			values = AppUtils.cursorToBundle(report, false);
			report.close();
			reportId = values.getLong("_id");
		}
		fill(values);
		focusDetails = pioneerReport == NO_TYPE;
		for (int i = 0; i < TYPE_BUTTONS.length; i++) {
			CompoundButton button = findViewById(TYPE_BUTTONS[i]);
			button.setChecked(pioneerReport == i);
			button.setOnCheckedChangeListener(new CheckedChangeHandler(this, 1));
		}
		extraOptionsCheckBox.setOnCheckedChangeListener(new CheckedChangeHandler(this, 1));
		setTitle(name != null ? name : getString(R.string.loc_report));
		getSupportActionBar().setSubtitle(reportDate.getTitle(this));
		updateViews();
		loaded = getState();
	}

	/**
	 * A counter row of the form, with its label and buttons: minus one less (long: clear), plus
	 * one more (long: ten more), as a tap and a long press on the counter itself.
	 */
	public EditPlacement findCounter(int rowId, int labelId) {
		View row = findViewById(rowId);
		((TextView) row.findViewById(R.id.counter_label)).setText(labelId);
		EditPlacement counter = row.findViewById(R.id.counter_value);
		counter.placementCallback = this;
		counter.setOnLongClickListener(new PlacementLongClickListener(counter, 0));
		row.findViewById(R.id.counter_minus).setOnClickListener(new PlacementClickListener(counter, 1));
		row.findViewById(R.id.counter_minus).setOnLongClickListener(new PlacementLongClickListener(counter, 1));
		row.findViewById(R.id.counter_plus).setOnClickListener(new PlacementClickListener(counter, 0));
		row.findViewById(R.id.counter_plus).setOnLongClickListener(new PlacementLongClickListener(counter, 0));
		return counter;
	}

	/**
	 * The form from a report's columns (a row, or the intent's values).
	 */
	public void fill(Bundle values) {
		EditPlacement[] counters = {hoursPicker, minutesPicker, bibleStudiesPicker, placementsPicker, videosPicker, returnVisitsPicker};
		String[] columns = {"Hours", "Minutes", "BibleStudies", "Placements", "Video", "ReturnVisits"};
		for (int i = 0; i < counters.length; i++) {
			if (values.getInt(columns[i]) != 0) {
				counters[i].setValue(values.getInt(columns[i]));
			}
		}
		assignmentHours = values.getInt("HoursLDC");
		assignmentNotes = values.getString("AANotes", "");
		schoolHours = values.getInt("TSHours");
		schoolNotes = values.getString("TSNotes", "");
		consServCheckBox.setChecked(values.getInt("ConstructionServant") == 1);
		otherCongregationCheckBox.setChecked(values.getInt("OtherCongregation") == 1);
		notesText.setText(values.getString("Notes"));
		if (values.containsKey("PioneerReport")) {
			pioneerReport = values.getInt("PioneerReport");
		}
		extraOptionsCheckBox.setChecked(!restrictedMode || placementsPicker.getValue() != 0 || videosPicker.getValue() != 0
				|| returnVisitsPicker.getValue() != 0);
	}

	/**
	 * The extra fields, the time of the chosen kind, the details and the credit as the form stands.
	 */
	public void updateViews() {
		int extra = extraOptionsCheckBox.isChecked() ? View.VISIBLE : View.GONE;
		firstExtraView.setVisibility(extra);
		secondExtraView.setVisibility(extra);
		boolean timeless = restrictedMode && publisherTypeButton.isChecked();
		hoursView.setEnabled(!timeless);
		minutesView.setEnabled(!timeless);
		detailsView.setVisibility(restrictedMode && getSelectedCount() < 1 ? View.GONE : View.VISIBLE);
		updateCredit();
	}

	/**
	 * The credit button shows the credit that counts: the approved assignments up to the month's
	 * limit less the time, and the theocratic school's hours.
	 */
	public void updateCredit() {
		int time = hoursPicker.getValue() * 60 + minutesPicker.getValue();
		int credit = Math.max(0, Math.min(creditLimit(reportDate) - time, assignmentHours * 60)) + schoolHours * 60;
		creditButton.setText(assignmentHours == 0 && schoolHours == 0 ? getString(R.string.rpt_credit)
				: getString(R.string.rpt_credit) + ": " + new TimeSpan(0, credit, 0, 0).formatWithUnits(this));
	}

	@Override
	public void onPlacementChanged(EditPlacement placement) {
		if (placement == hoursPicker || placement == minutesPicker) {
			updateCredit();
		}
	}

	/**
	 * The kind of the report: the checked button's, else the one loaded; NO_TYPE for none.
	 */
	public int getPublisherType() {
		for (int i = 0; i < TYPE_BUTTONS.length; i++) {
			if (((CompoundButton) findViewById(TYPE_BUTTONS[i])).isChecked()) {
				return i;
			}
		}
		return pioneerReport < 0 ? pioneerReport : NO_TYPE;
	}

	/**
	 * 1 once the report has a kind, else 0.
	 */
	public int getSelectedCount() {
		return getPublisherType() == NO_TYPE ? 0 : 1;
	}

	/**
	 * The minutes up to which time and the approved assignments' credit count together in a month:
	 * 55 hours from March 2023, before that 75 hours from the 2020 service year (from September
	 * 2019), else 70.
	 */
	public static int creditLimit(DateValue date) {
		if (date.year > 2023 || (date.year == 2023 && date.month >= 2)) {
			return 3300;
		}
		return (date.month >= 8 ? date.year + 1 : date.year) >= 2020 ? 4500 : 4200;
	}

	/**
	 * A month's whole hours: its time with the approved assignments' credit (ldc hours) up to the
	 * month's limit.
	 */
	public static int computeHours(DateValue date, int hours, int minutes, int ldc) {
		int time = hours * 60 + minutes;
		return (time + Math.max(0, Math.min(creditLimit(date) - time, ldc * 60))) / 60;
	}

	/**
	 * The report's row as the form holds it.
	 */
	public ContentValues collectValues() {
		ContentValues values = new ContentValues();
		values.put("_id", reportId);
		values.put("idPublisher", publisherId);
		values.put("Year", reportDate.year);
		values.put("Month", reportDate.month);
		values.put("Hours", hoursPicker.getValue());
		values.put("Minutes", minutesPicker.getValue());
		values.put("HoursLDC", assignmentHours);
		values.put("AANotes", StringUtils.isEmpty(assignmentNotes) ? null : assignmentNotes);
		values.put("TSHours", schoolHours);
		values.put("TSNotes", StringUtils.isEmpty(schoolNotes) ? null : schoolNotes);
		values.put("Placements", placementsPicker.getValue());
		values.put("Video", videosPicker.getValue());
		values.put("ReturnVisits", returnVisitsPicker.getValue());
		values.put("BibleStudies", bibleStudiesPicker.getValue());
		values.put("PioneerReport", getPublisherType());
		values.put("ConstructionServant", consServCheckBox.isChecked() ? 1 : 0);
		values.put("OtherCongregation", otherCongregationCheckBox.isChecked() ? 1 : 0);
		values.put("Notes", notesText.getText().toString().trim());
		return values;
	}

	public String getState() {
		return collectValues().toString();
	}

	/**
	 * A kind is chosen, the minutes are less than an hour and the time fits the month; a pioneer's
	 * report without time or credit asks first (Continue saves it).
	 */
	public boolean isValid() {
		if (getSelectedCount() < 1) {
			((TextView) findViewById(TYPE_BUTTONS[0])).setError(getString(R.string.rpt_type_required));
			return false;
		}
		if (minutesPicker.getValue() >= 60) {
			minutesPicker.setError(getString(R.string.rpt_minutes_invalid));
			return false;
		}
		Calendar month = Calendar.getInstance();
		month.clear();
		month.set(reportDate.year, reportDate.month, 1);
		if (hoursPicker.getValue() * 60 + minutesPicker.getValue() > month.getActualMaximum(Calendar.DAY_OF_MONTH) * 24 * 60) {
			hoursPicker.setError(getString(R.string.rpt_time_invalid));
			return false;
		}
		if (getPublisherType() > 0 && hoursPicker.getValue() + minutesPicker.getValue() + assignmentHours + schoolHours == 0) {
			new AlertDialog.Builder(this).setTitle(R.string.com_Warning_2).setMessage(R.string.rpt_time_missing)
					.setPositiveButton(R.string.com_continue_2, new ServiceDetailDialogListener(this, 2))
					.setNegativeButton(android.R.string.cancel, null).show();
			return false;
		}
		return true;
	}

	/**
	 * Saves the checked form: an import's staged row, or the report, which for a closed month may
	 * go into the month's adjustments instead (the totals screen).
	 */
	public void saveReport() {
		extras.putInt("OtherCongregation", otherCongregationCheckBox.isChecked() ? 1 : 0);
		tempValues = collectValues();
		if (!tempMode && !otherCongregationCheckBox.isChecked() && database.isMonthClosed(reportDate)) {
			monthAdjustments = new Bundle();
			Cursor month = database.queryMonth(reportDate);
			if (month != null) {
				monthAdjustments.putAll(AppUtils.cursorToBundle(month, false));
				monthAdjustments.remove("HasData");
				month.close();
			}
			new AlertDialog.Builder(this).setTitle(R.string.loc_month_closed).setMessage(R.string.loc_adjustments_adding1)
					.setPositiveButton(R.string.com_save, new ServiceDetailDialogListener(this, 3))
					.setNeutralButton(R.string.loc_adjustments, new ServiceDetailDialogListener(this, 1))
					.setNegativeButton(android.R.string.cancel, null).show();
			return;
		}
		new ServiceDetailDialogListener(this, 3).onClick(null, 0);
	}

	/**
	 * Replaces the month's other reports of the publisher with this one.
	 */
	public void continueSave() {
		database.delete("reports", "idPublisher=? AND Year=? AND Month=? AND _id<>?",
				DbUtils.toArgs(publisherId, reportDate.year, reportDate.month, reportId));
		saveData();
	}

	public void saveData() {
		if (getReportRows().saveRow("reports", collectValues())) {
			if (extras.getBoolean("isTemp")) {
				// an import's staged report (S-4), now among the reports, leaves the staging table
				database.delete("reports_temp", "Year=? AND Month=?", DbUtils.toArgs(reportDate.year, reportDate.month));
			}
			database.commit();
			finishWithResult();
		}
	}

	public void finishWithResult() {
		setResult(RESULT_OK, new Intent().putExtra("_id", reportId).putExtra("idPublisher", publisherId)
				.putExtra("Year", reportDate.year).putExtra("Month", reportDate.month));
		finish();
	}

	public ReportRows getReportRows() {
		return new ReportRows();
	}

	/**
	 * The reports of the form's publisher, as the save dialogs ask about them.
	 */
	public final class ReportRows {
		public boolean saveRow(String table, ContentValues values) {
			boolean saved = database.saveRow(table, values);
			reportId = values.getAsLong("_id");
			return saved;
		}

		/**
		 * Whether the publisher has another report for the month.
		 */
		public boolean hasReport(DateValue month) {
			return database.hasReport(publisherId, month, reportId);
		}
	}

	/**
	 * The form for a publisher's month. data holds the month ("Year", "Month"), the publisher
	 * ("idPublisher", or "_id" when it is a publisher's row) and may hold a report ("_id" beside
	 * "idPublisher") and "OtherCongregation". blank starts an empty report even when the month has
	 * one (saving then asks to replace it); else the month's report is opened.
	 */
	public static Intent createIntent(Activity activity, Bundle data, boolean blank) {
		Intent intent = new Intent(activity, ServiceDetailSave.class);
		boolean report = data.containsKey("idPublisher");
		intent.putExtra("idPublisher", report ? data.getLong("idPublisher") : data.getLong("_id"));
		if (report && data.getLong("_id") > 0) {
			intent.putExtra("_id", data.getLong("_id"));
		}
		return intent.putExtra("Year", data.getInt("Year")).putExtra("Month", data.getInt("Month"))
				.putExtra("OtherCongregation", data.getInt("OtherCongregation")).putExtra("Blank", blank);
	}

	/**
	 * The form on the publisher's report of the month in params.
	 */
	public static Intent createEditIntent(Activity activity, long idPublisher, Bundle params) {
		Bundle data = new Bundle(params);
		data.putLong("idPublisher", idPublisher);
		return createIntent(activity, data, false);
	}

	/**
	 * The totals screen: the month's adjustments (AdjustmentsDetailSave), starting from state.
	 */
	public static Intent createTotalsIntent(Activity activity, Bundle extras, Bundle state) {
		Intent intent = new Intent(activity, AdjustmentsDetailSave.class);
		if (state != null) {
			intent.putExtras(state);
		}
		return intent.putExtra("Year", extras.getInt("Year")).putExtra("Month", extras.getInt("Month"));
	}

	/**
	 * Tells that the month has a report: edit opens that one, replace goes on with the new one.
	 */
	public static void showReplaceDialog(Activity activity, DateValue date, DialogInterface.OnClickListener edit,
			DialogInterface.OnClickListener replace) {
		new AlertDialog.Builder(activity).setTitle(R.string.loc_report)
				.setMessage(activity.getString(R.string.loc_report_already_exist1, date.getTitle(activity)) + "\n"
						+ activity.getString(R.string.loc_report_already_exist2))
				.setPositiveButton(R.string.com_menu_edit, edit)
				.setNeutralButton(R.string.loc_report_already_exist3, replace)
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * After the totals screen counted the report in the adjustments, or the existing report was
	 * edited instead, the form is done.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == 4 || requestCode == 5) && resultCode == RESULT_OK) {
			finishWithResult();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			case R.id.menu_save:
				new ServiceDetailDialogListener(this, 0).onClick(null, 0);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Leaving with changes asks whether to save them.
	 */
	@Override
	public void onBackPressed() {
		if (getState().equals(loaded)) {
			super.onBackPressed();
			return;
		}
		new AlertDialog.Builder(this).setMessage(R.string.com_notSave1)
				.setPositiveButton(R.string.com_save, new ServiceDetailDialogListener(this, 0))
				.setNegativeButton(R.string.com_notSave2, new ServiceDetailDialogListener(this, 4))
				.setNeutralButton(android.R.string.cancel, null).show();
	}

	@Override
	protected void onDestroy() {
		database.close();
		super.onDestroy();
	}
}
