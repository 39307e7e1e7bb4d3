package com.service.secretary;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.service.common.widgets.MyToolbar;

import java.util.LinkedHashMap;
import java.util.Map;

import app.db.DbUtils;
import app.report.AdjustmentsSaveListener;
import app.report.AppDatabase;
import app.security.auth.SecureBaseActivity;
import app.ui.DateValue;
import app.util.AppUtils;

/**
 * The congregation adjustments of a month (table adjustments): counts of the publishers, the
 * auxiliary (PA) and the regular pioneers (PR), and notes. Started with the month ("Year",
 * "Month"); the service report's totals screen also passes the values to show ("ReportCount",
 * "Placements"… with the suffixes, and "HasData"). Returns RESULT_OK with "HasData".
 */
public class AdjustmentsDetailSave extends SecureBaseActivity {
	public static final String[] COLUMNS = {"ReportCount", "Placements", "Video", "Hours", "Minutes", "ReturnVisits", "BibleStudies"};
	public static final int[] LABELS = {R.string.loc_report_plural, R.string.Placements_list, R.string.Video_list,
			R.string.rpt_time_hour_2_plural, R.string.rpt_time_minutes_2, R.string.ReturnVisits_list, R.string.BibleStudies_list};
	public static int sharedState;

	public DateValue date;
	public boolean hasData;
	/** Whether the month has a row in the table, that delete can remove. */
	public boolean stored;
	public AppDatabase database;
	public final Map<String, EditText> fields = new LinkedHashMap<>();
	public EditText notes;
	public ContentValues loaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adjustments);
		setSupportActionBar((MyToolbar) findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		date = new DateValue(extras);
		setTitle(getString(R.string.loc_adjustments) + " " + date.getTitle(this));

		LinearLayout form = findViewById(R.id.adjustments_fields);
		notes = findViewById(R.id.adjustments_notes);
		String[] suffixes = {"", AppDatabase.AUXILIARY_SUFFIX, AppDatabase.REGULAR_SUFFIX};
		int[] titles = {R.string.pub_Publisher_plural, R.string.loc_PioneerAux_plural, R.string.loc_PioneerReg_plural};
		for (int s = 0; s < suffixes.length; s++) {
			TextView title = new TextView(this);
			title.setText(titles[s]);
			title.setTypeface(Typeface.DEFAULT_BOLD);
			form.addView(title, form.getChildCount() - 1);
			for (int c = 0; c < COLUMNS.length; c++) {
				// the pioneers' columns have no minutes
				if (s > 0 && COLUMNS[c].equals("Minutes")) {
					continue;
				}
				View row = getLayoutInflater().inflate(R.layout.adjustments_row, form, false);
				((TextView) row.findViewById(R.id.adjustments_label)).setText(LABELS[c]);
				fields.put(COLUMNS[c] + suffixes[s], (EditText) row.findViewById(R.id.adjustments_value));
				form.addView(row, form.getChildCount() - 1);
			}
		}

		Cursor cursor = getDatabase().queryMonth(date);
		if (cursor != null) {
			stored = true;
			hasData = cursor.getInt(cursor.getColumnIndexOrThrow("HasData")) == 1;
			for (Map.Entry<String, EditText> field : fields.entrySet()) {
				int column = cursor.getColumnIndex(field.getKey());
				field.getValue().setText(cursor.isNull(column) ? "" : cursor.getString(column));
			}
			notes.setText(cursor.getString(cursor.getColumnIndexOrThrow("Notes")));
			cursor.close();
		}
		// the totals screen's values stand over the month's row
		if (extras.containsKey("HasData")) {
			for (Map.Entry<String, EditText> field : fields.entrySet()) {
				if (extras.containsKey(field.getKey())) {
					field.getValue().setText(String.valueOf(extras.getInt(field.getKey())));
				}
			}
		}
		loaded = readForm();
	}

	/**
	 * The database, open while the screen lives.
	 */
	public AppDatabase getDatabase() {
		if (database == null) {
			database = MyApplication.openDatabase(this, false);
		}
		return database;
	}

	@Override
	protected void onDestroy() {
		if (database != null) {
			database.close();
		}
		super.onDestroy();
	}

	/**
	 * The form's values by column; an empty or unreadable number is null.
	 */
	public ContentValues readForm() {
		ContentValues values = new ContentValues();
		for (Map.Entry<String, EditText> field : fields.entrySet()) {
			String text = field.getValue().getText().toString().trim();
			values.put(field.getKey(), text.matches("-?\\d{1,9}") ? Integer.valueOf(text) : null);
		}
		values.put("Notes", notes.getText().toString().trim());
		return values;
	}

	/**
	 * Replaces the month's row with the form; HasData tells whether any value or note was given.
	 */
	public void save() {
		ContentValues values = readForm();
		hasData = false;
		for (Map.Entry<String, Object> value : values.valueSet()) {
			hasData |= value.getValue() != null && !"".equals(value.getValue());
		}
		values.put("Year", date.year);
		values.put("Month", date.month);
		values.put("HasData", hasData ? 1 : 0);
		AppDatabase db = getDatabase();
		db.delete("adjustments", "Year=? AND Month=?", DbUtils.dateArgs(1, date));
		db.insert(values, "adjustments");
		db.commit();
		setResult(RESULT_OK, new Intent().putExtra("HasData", hasData));
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.adjustments, menu);
		menu.findItem(R.id.menu_delete).setVisible(stored);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			case R.id.menu_save:
				save();
				return true;
			case R.id.menu_delete:
				AppUtils.showConfirm(this, getString(R.string.com_deleteRecord_2), getTitle().toString(), new AdjustmentsSaveListener(this, 0));
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Leaving with changed values asks first.
	 */
	@Override
	public void onBackPressed() {
		if (readForm().equals(loaded)) {
			super.onBackPressed();
			return;
		}
		AppUtils.showConfirm(this, getString(R.string.com_cancelRecord_2), null, new AdjustmentsSaveListener(this, 1));
	}
}
