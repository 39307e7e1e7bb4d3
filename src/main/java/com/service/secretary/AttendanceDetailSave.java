/*
 * Loads one attendance row into a form, or starts a new one, and writes it back. onCreate wires
 * the fields and their input handlers, then fills them from the row or from the extras, but only
 * on a first start. save checks the date and then the count, builds the row's values and either
 * updates the row or inserts a new one. It then commits, closes the database and returns the row's
 * id.
 */
package com.service.secretary;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.service.common.widgets.EditTextDate;
import com.service.common.widgets.EditTextNumber;
import com.service.common.widgets.MyToolbar;
import com.service.secretary.preferences.GeneralPreference;

import app.db.DbUtils;
import app.report.AppDatabase;
import app.security.auth.SecureBaseActivity;
import app.text.StringUtils;
import app.ui.DateValue;
import app.ui2.EditTextWatcher;
import app.ui2.EditorActionHandler;
import app.ui2.FocusChangeHandler;
import attendance.AttendanceHolder;

/**
 * One meeting's attendance (a row of the table attendance): its date, meeting (midweek or
 * weekend), count, second count and notes, and whether the meeting was held, which a count edited
 * sets. Started with "_id" to edit a row, or without to add one to the group "idGroup" (0 the
 * congregation), then starting from the extras Year, Month, Day and Meeting when given. Returns
 * RESULT_OK with the row's "_id".
 */
public class AttendanceDetailSave extends SecureBaseActivity {
	/**
	 * How the form was opened last: 0 to add a meeting, 1 to edit one.
	 */
	public static int mode;

	public long id;
	public long groupId;
	public EditTextDate dateField;
	public RadioGroup meetingGroup;
	public EditTextNumber numberField;
	public RadioGroup statusGroup;
	public EditTextNumber secondField;
	public EditText notesField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendance_detail);
		setSupportActionBar((MyToolbar) findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		// A missing "_id" reads as 0, which means a new meeting; both id and mode follow from it.
		id = extras.getLong("_id");
		groupId = extras.getInt("idGroup");
		mode = id > 0 ? 1 : 0;
		setTitle(R.string.loc_meeting_attendance);

		dateField = findViewById(R.id.attendance_date);
		// The picker button also becomes the date field's focusView.
		dateField.setPickerButton(findViewById(R.id.attendance_date_picker));
		dateField.setOnFocusChangeListener(new FocusChangeHandler(dateField, 0));
		dateField.setOnEditorActionListener(new EditorActionHandler(dateField, 0));
		meetingGroup = findViewById(R.id.attendance_meeting);
		numberField = findViewById(R.id.attendance_count);
		numberField.listener = new AttendanceHolder(this);
		numberField.addTextChangedListener(new EditTextWatcher(numberField, 1));
		numberField.setOnFocusChangeListener(new FocusChangeHandler(numberField, 1));
		numberField.setOnEditorActionListener(new EditorActionHandler(numberField, 1));
		statusGroup = findViewById(R.id.attendance_status);
		secondField = findViewById(R.id.attendance_count2);
		secondField.setHint(GeneralPreference.getAttendance2Title(this));
		// The second count becomes visible only when the preference turns it on.
		if (GeneralPreference.getAttendance2Enabled(PreferenceManager.getDefaultSharedPreferences(this))) {
			secondField.setVisibility(View.VISIBLE);
		}
		notesField = findViewById(R.id.attendance_notes);

		// On recreation the views keep their restored text and checks; loading here would replace
		// them with the row or the extras.
		if (savedInstanceState != null) {
			return;
		}
		// The date and meeting come from the extras, or today and 0, and a found row replaces
		// both.
		DateValue date = extras.containsKey("Year") ? new DateValue(extras) : StringUtils.today();
		int meeting = extras.getInt("Meeting");
		if (id > 0) {
			AppDatabase db = MyApplication.openDatabase(this, true);
			try (Cursor row = db.database.query("attendance", null, "_id=?", DbUtils.toArgs(id), null, null, null)) {
				if (row.moveToFirst()) {
					date = new DateValue(row.getInt(row.getColumnIndexOrThrow("Year")), row.getInt(row.getColumnIndexOrThrow("Month")),
							row.getInt(row.getColumnIndexOrThrow("Day")));
					meeting = row.getInt(row.getColumnIndexOrThrow("Meeting"));
					int count = row.getInt(row.getColumnIndexOrThrow("Attendance"));
					// A count of 0 shows an empty field, not "0".
					numberField.setText(count > 0 ? String.valueOf(count) : "");
					// The status comes from the stored count: only a getStatus result of 1 checks
					// "held".
					statusGroup.check(AppDatabase.getStatus(count) == 1 ? R.id.attendance_status_held : R.id.attendance_status_not_held);
					secondField.setText(row.getString(row.getColumnIndexOrThrow("Attendance2")));
					notesField.setText(row.getString(row.getColumnIndexOrThrow("Notes")));
				}
			} finally {
				db.close();
			}
		}
		dateField.setDate(date);
		// Meeting 0 is midweek; any other value is weekend.
		meetingGroup.check(meeting == 0 ? R.id.attendance_midweek : R.id.attendance_weekend);
	}

	/**
	 * Writes the form and returns: a date is needed, and a count for a meeting that was held.
	 */
	public void save() {
		// Shows the error and fails on an empty date. On success it fills dateField.date, which
		// the values below read.
		if (!dateField.validate(true, true)) {
			dateField.requestFocus();
			return;
		}
		boolean held = statusGroup.getCheckedRadioButtonId() == R.id.attendance_status_held;
		// getValue gives 0 for an empty or unreadable text, so a held meeting with no count stops
		// here.
		if (held && numberField.getValue() <= 0) {
			numberField.setError(getString(R.string.com_Required));
			numberField.requestFocus();
			return;
		}
		DateValue date = dateField.date;
		ContentValues values = new ContentValues();
		values.put("idGroup", groupId);
		values.put("Day", date.day);
		values.put("Month", date.month);
		values.put("Year", date.year);
		values.put("Meeting", meetingGroup.getCheckedRadioButtonId() == R.id.attendance_midweek ? 0 : 1);
		// A meeting not held stores 0 whatever was typed. The second count is stored only when
		// held and above 0, else null; for example, a held meeting with 12 and an empty second
		// count stores 12 and null.
		values.put("Attendance", held ? numberField.getValue() : 0);
		values.put("Attendance2", held && secondField.getValue() > 0 ? secondField.getValue() : null);
		values.put("Notes", notesField.getText().toString().trim());
		AppDatabase db = MyApplication.openDatabase(this, false);
		try {
			// A new row's id is kept so the result returns it.
			if (id > 0) {
				db.update("attendance", values, id);
			} else {
				id = db.insert(values, "attendance");
			}
			// Commit before close, so the write is kept.
			db.commit();
		} finally {
			db.close();
		}
		setResult(RESULT_OK, new Intent().putExtra("_id", id));
		finish();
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
				save();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
