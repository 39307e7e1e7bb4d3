/*
 * Edits one publisher row: onCreate binds the views and listeners and opens the database, then
 * either loads the row through loader 0 (onLoadFinished, then fill) or fills the form from the
 * intent (applyPresets). Both paths end with updateViews and then record getState in loaded, which
 * cancel compares against to detect edits. The removal dates are kept in snapshot rather than read
 * from their fields. afterTextChanged copies typed dates in, and updateViews writes them back out
 * under the updating flag. save validates the form, writes the publisher and then its period, and
 * commits. onDestroy releases the loader, the spinner's cursor and the database.
 */
package com.service.secretary;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import com.service.common.security.AuthenticationActivity;
import com.service.common.widgets.ButtonContact;
import com.service.common.widgets.EditTextDate;
import com.service.common.widgets.EditTextNumber;
import com.service.common.widgets.MyToolbar;

import java.util.HashSet;
import java.util.Set;

import app.content.AsyncLoader;
import app.loader.LoaderCallbacks;
import app.report.AppDatabase;
import app.report.CheckedChangeListener;
import app.report.DialogClickListener;
import app.report.PublisherCursorLoader;
import app.report.PublisherSaveClickListener;
import app.report.PublisherShareClickListener;
import app.report.ReportSnapshot;
import app.report.SpinnerSelectionListener;
import app.security.auth.SecureBaseActivity;
import app.ui.DateValue;
import app.ui.NewGroupCallback;
import app.util.ErrorLogger;
import app.view.ClickListener;

/**
 * Adds or edits a publisher (table publishers). Started with "_id" to edit one; a new one takes
 * the presets of the intent: "idGroup", "SexMF", "Servant", "Elder", "Pioneer" (1 to 4),
 * "ConstructionServant", "Deaf", "Incarcerated", "Favorite", "Anointed", the names "FirstName",
 * "MiddleName", "LastName" and the dates "DayBirth"… and "DayBapt"…. Saving returns RESULT_OK
 * with "_id"; both answers carry "ActionBarRefresh", true when a group was added.
 *
 * The pioneer type comes with its appointment period, an applications row (Ini and End). The
 * removal record (disfellowshipped) keeps its dates in snapshot: startRecord the removal
 * (DayLast…), endRecord the reinstatement (DayReinstated…); summaryRecord and totalRecord hold
 * them as loaded. With a PIN set, the removal record is a protected field.
 */
public class PublisherSaveActivity extends SecureBaseActivity implements NewGroupCallback, LoaderCallbacks, TextWatcher {
	/**
	 * Parallel to TEXT_FIELDS: applyPresets, fill and collectValues pair index i of one with index
	 * i of the other, so a new column needs its field at the same position.
	 */
	public static final String[] TEXT_COLUMNS = {"FirstName", "MiddleName", "LastName", "PhoneMobile", "PhoneHome", "PhoneWork",
			"Email", "Street", "City", "Notes"};
	public static final int[] TEXT_FIELDS = {R.id.publisher_first_name, R.id.publisher_middle_name, R.id.publisher_last_name,
			R.id.publisher_phone_mobile, R.id.publisher_phone_home, R.id.publisher_phone_work, R.id.publisher_email,
			R.id.publisher_street, R.id.publisher_city, R.id.publisher_notes};
	/**
	 * Parallel to CHECK_FIELDS and stored as 1 or 0. The last entry is also the key that
	 * protectedFields uses for the removal record.
	 */
	public static final String[] CHECK_COLUMNS = {"Servant", "Elder", "Anointed", "ConstructionServant", "Deaf", "Blind",
			"Incarcerated", "Favorite", "Disabled", "disfellowshipped"};
	public static final int[] CHECK_FIELDS = {R.id.publisher_servant, R.id.publisher_elder, R.id.publisher_anointed,
			R.id.publisher_construction_servant, R.id.publisher_deaf, R.id.publisher_blind, R.id.publisher_incarcerated,
			R.id.publisher_favorite, R.id.publisher_disabled, R.id.publisher_disfellowshipped};
	/**
	 * onActivityResult matches this code, and a RESULT_OK under it clears every protected field.
	 */
	public static final int REQUEST_UNLOCK = 1928;

	/**
	 * 0 until the row exists; save replaces it with the id from the insert.
	 */
	public long publisherId;
	/** The applications row of the appointment period; 0 for none yet. */
	public long periodId;
	/**
	 * Set by onNewGroup and returned in the result extras, so the caller can refresh.
	 */
	public boolean actionBarRefresh;
	/**
	 * Holds "disfellowshipped" from onCreate when a password is set; updateViews hides the removal
	 * dates while it is present.
	 */
	public Set<String> protectedFields = new HashSet<>();
	public ReportSnapshot snapshot;
	public AppDatabase database;
	/**
	 * getState as it stood right after fill or applyPresets; null until one of them has run.
	 */
	public String loaded;
	/**
	 * True while updateViews writes the snapshot dates into their fields, so afterTextChanged
	 * ignores those changes.
	 */
	public boolean updating;

	public EditText firstNameText;
	public EditText middleNameText;
	public EditText lastNameText;
	public Spinner spinner;
	public CompoundButton maleButton;
	public CompoundButton femaleButton;
	public CompoundButton servantCheckBox;
	public CompoundButton elderCheckBox;
	public CompoundButton auxiliaryPioneerButton;
	public CompoundButton regularPioneerButton;
	public CompoundButton specialPioneerButton;
	public CompoundButton missionaryButton;
	public CheckBox disfellowshippedCheckBox;
	public EditTextDate birthDate;
	public EditTextDate baptismDate;
	public EditTextDate periodStart;
	public EditTextDate periodEnd;
	public EditTextDate removedDate;
	public EditTextDate reinstatedDate;
	public EditTextNumber numberText;
	public ButtonContact contactButton;
	public View periodView;
	public View removalView;
	public View lockView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publisher_save);
		setSupportActionBar((MyToolbar) findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		firstNameText = findViewById(R.id.publisher_first_name);
		middleNameText = findViewById(R.id.publisher_middle_name);
		lastNameText = findViewById(R.id.publisher_last_name);
		spinner = findViewById(R.id.publisher_group);
		maleButton = findViewById(R.id.publisher_male);
		femaleButton = findViewById(R.id.publisher_female);
		servantCheckBox = findViewById(R.id.publisher_servant);
		elderCheckBox = findViewById(R.id.publisher_elder);
		auxiliaryPioneerButton = findViewById(R.id.publisher_pioneer_auxiliary);
		regularPioneerButton = findViewById(R.id.publisher_pioneer_regular);
		specialPioneerButton = findViewById(R.id.publisher_pioneer_special);
		missionaryButton = findViewById(R.id.publisher_pioneer_missionary);
		disfellowshippedCheckBox = findViewById(R.id.publisher_disfellowshipped);
		birthDate = findDate(R.id.publisher_birth_date, R.id.publisher_birth_date_picker);
		baptismDate = findDate(R.id.publisher_baptism_date, R.id.publisher_baptism_date_picker);
		periodStart = findDate(R.id.publisher_period_start, R.id.publisher_period_start_picker);
		periodEnd = findDate(R.id.publisher_period_end, R.id.publisher_period_end_picker);
		removedDate = findDate(R.id.publisher_removed_date, R.id.publisher_removed_date_picker);
		reinstatedDate = findDate(R.id.publisher_reinstated_date, R.id.publisher_reinstated_date_picker);
		numberText = findViewById(R.id.publisher_number);
		contactButton = findViewById(R.id.publisher_contact);
		periodView = findViewById(R.id.publisher_period);
		removalView = findViewById(R.id.publisher_removal);
		lockView = findViewById(R.id.publisher_protected);

		servantCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));
		elderCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));
		// Index order matters here: each button refreshes the views on click so the period section
		// follows the choice.
		for (CompoundButton button : getPioneerButtons()) {
			button.setOnCheckedChangeListener(new CheckedChangeListener(this, 2));
			button.setOnClickListener(view -> updateViews());
		}
		disfellowshippedCheckBox.setOnClickListener(new PublisherSaveClickListener(this, 1));
		lockView.setOnClickListener(new PublisherSaveClickListener(this, 0));
		findViewById(R.id.publisher_share).setOnClickListener(new PublisherShareClickListener(this, reinstatedDate, removedDate));
		contactButton.setOnClickListener(new ClickListener(contactButton));
		// Both removal fields report to afterTextChanged, which keeps snapshot in step with
		// typing.
		removedDate.addTextChangedListener(this);
		reinstatedDate.addTextChangedListener(this);

		// Stays open for the activity's life; onDestroy closes it.
		database = MyApplication.openDatabase(this, false);
		// Added before any fill, so the removal dates are hidden from the first updateViews until
		// the PIN is entered.
		if (AuthenticationActivity.hasPassword(this)) {
			protectedFields.add("disfellowshipped");
		}
		// Group 0 is a placeholder; fill or applyPresets selects the real group later.
		fillGroups(0);
		spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));

		// With no extras, the empty bundle makes _id 0 and every preset fall back to its default.
		Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		publisherId = extras.getLong("_id");
		setTitle(publisherId != 0 ? R.string.pub_Publisher : R.string.loc_Publisher_new);
		if (publisherId != 0) {
			Bundle args = new Bundle();
			args.putLong("idPublisher", publisherId);
			// Loader id 0 is the same id that onDestroy destroys; the row arrives in
			// onLoadFinished.
			initLoader(0, args, this);
		} else {
			applyPresets(extras);
		}
	}

	public EditTextDate findDate(int id, int pickerId) {
		EditTextDate date = findViewById(id);
		date.setPickerButton(findViewById(pickerId));
		return date;
	}

	/**
	 * Position i stands for pioneer type i + 1, from 1 auxiliary to 4 missionary, which setPioneer
	 * and collectValues rely on.
	 */
	public CompoundButton[] getPioneerButtons() {
		return new CompoundButton[] {auxiliaryPioneerButton, regularPioneerButton, specialPioneerButton, missionaryButton};
	}

	/**
	 * The spinner's groups, with the one of the id chosen.
	 */
	public void fillGroups(long groupId) {
		// On later calls, changeCursor swaps in the new cursor and closes the old one; only the
		// first call builds the adapter.
		Cursor cursor = database.getGroupChoices(getString(R.string.com_Group_Without), getString(R.string.com_Group_new));
		if (spinner.getAdapter() != null) {
			((SimpleCursorAdapter) spinner.getAdapter()).changeCursor(cursor);
		} else {
			SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, cursor,
					new String[] {"Name"}, new int[] {android.R.id.text1}, 0);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
		}
		selectGroup(groupId);
	}

	public void selectGroup(long groupId) {
		// Scans the spinner rows by row id; if none matches, the current selection stays.
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemIdAtPosition(i) == groupId) {
				spinner.setSelection(i);
			}
		}
	}

	/**
	 * A new publisher's form, from the intent's presets.
	 */
	public void applyPresets(Bundle extras) {
		// Missing keys give null text and 0 for the check columns, so those boxes start unchecked.
		for (int i = 0; i < TEXT_COLUMNS.length; i++) {
			((EditText) findViewById(TEXT_FIELDS[i])).setText(extras.getString(TEXT_COLUMNS[i]));
		}
		for (int i = 0; i < CHECK_COLUMNS.length; i++) {
			((CompoundButton) findViewById(CHECK_FIELDS[i])).setChecked(extras.getInt(CHECK_COLUMNS[i]) == 1);
		}
		// The default -1 leaves both gender buttons unchecked.
		setGender(extras.getInt("SexMF", -1));
		setPioneer(extras.getInt("Pioneer"));
		birthDate.setDate(new DateValue(extras.getInt("YearBirth"), extras.getInt("MonthBirth"), extras.getInt("DayBirth")));
		baptismDate.setDate(new DateValue(extras.getInt("YearBapt"), extras.getInt("MonthBapt"), extras.getInt("DayBapt")));
		selectGroup(extras.getLong("idGroup"));
		// A new publisher starts with a removal record of DateValue(0, 0, 0) for both dates.
		setSnapshot(new DateValue(0, 0, 0), new DateValue(0, 0, 0));
		contactButton.setContact(null, null);
		updateViews();
		// Taken after updateViews, so the baseline matches the finished form.
		loaded = getState();
	}

	/**
	 * The publisher's form, from its row (queryPublisher).
	 */
	public void fill(Cursor cursor) {
		// getColumnIndexOrThrow throws if the row lacks one of these columns.
		for (int i = 0; i < TEXT_COLUMNS.length; i++) {
			((EditText) findViewById(TEXT_FIELDS[i])).setText(cursor.getString(cursor.getColumnIndexOrThrow(TEXT_COLUMNS[i])));
		}
		for (int i = 0; i < CHECK_COLUMNS.length; i++) {
			((CompoundButton) findViewById(CHECK_FIELDS[i])).setChecked(cursor.getInt(cursor.getColumnIndexOrThrow(CHECK_COLUMNS[i])) == 1);
		}
		int sex = cursor.getColumnIndexOrThrow("SexMF");
		// A null SexMF becomes -1, which checks neither button.
		setGender(cursor.isNull(sex) ? -1 : cursor.getInt(sex));
		setPioneer(cursor.getInt(cursor.getColumnIndexOrThrow("Pioneer")));
		birthDate.setDate(new DateValue(cursor, "Birth"));
		baptismDate.setDate(new DateValue(cursor, "Bapt"));
		// SQLite reads a null idApplication as 0, which save treats as no period yet.
		periodId = cursor.getLong(cursor.getColumnIndexOrThrow("idApplication"));
		periodStart.setDate(new DateValue(cursor, "Ini"));
		periodEnd.setDate(new DateValue(cursor, "End"));
		int number = cursor.getColumnIndexOrThrow("Number");
		// A null Number shows empty, which collectValues turns back into null.
		numberText.setText(cursor.isNull(number) ? "" : cursor.getString(number));
		selectGroup(cursor.getLong(cursor.getColumnIndexOrThrow("idGroup")));
		setSnapshot(new DateValue(cursor, "Last"), new DateValue(cursor, "Reinstated"));
		contactButton.setContact(cursor.getString(cursor.getColumnIndexOrThrow("IdContact")),
				cursor.getString(cursor.getColumnIndexOrThrow("thumbnailUri")));
		updateViews();
		loaded = getState();
	}

	public void setGender(int sex) {
		maleButton.setChecked(sex == 1);
		femaleButton.setChecked(sex == 0);
	}

	/**
	 * Checks only the button at pioneer - 1. For example, 2 checks the regular button, and 0 or
	 * any value outside 1 to 4 checks none.
	 */
	public void setPioneer(int pioneer) {
		CompoundButton[] buttons = getPioneerButtons();
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setChecked(pioneer == i + 1);
		}
	}

	/**
	 * The removal record as loaded: the removal and the reinstatement dates.
	 */
	public void setSnapshot(DateValue removed, DateValue reinstated) {
		// The as-loaded dates are copies, so they never share an object with startRecord and
		// endRecord, which typing replaces.
		snapshot = new ReportSnapshot(0);
		snapshot.startRecord = removed;
		snapshot.endRecord = reinstated;
		snapshot.summaryRecord = removed.copy();
		snapshot.totalRecord = reinstated.copy();
	}

	/**
	 * Shows what the state of the form asks for: the removal record's dates (hidden while
	 * protected), the lock of the protected fields, the period of a pioneer.
	 */
	public void updateViews() {
		boolean locked = protectedFields.contains("disfellowshipped");
		// The section also shows when the box is unchecked but a removal date exists. For example,
		// a reinstated publisher has the box unchecked and DayLast set.
		boolean record = disfellowshippedCheckBox.isChecked() || !snapshot.startRecord.isEmpty();
		removalView.setVisibility(record && !locked ? View.VISIBLE : View.GONE);
		lockView.setVisibility(locked ? View.VISIBLE : View.GONE);
		// If setDate changes a field's text, the watcher fires. Setting removedDate would then
		// read reinstatedDate's old date into endRecord before the next line writes it.
		updating = true;
		removedDate.setDate(snapshot.startRecord);
		reinstatedDate.setDate(snapshot.endRecord);
		updating = false;
		// True if any of the four buttons is checked; only then is the appointment period shown.
		boolean pioneer = false;
		for (CompoundButton button : getPioneerButtons()) {
			pioneer |= button.isChecked();
		}
		periodView.setVisibility(pioneer ? View.VISIBLE : View.GONE);
	}

	/**
	 * The typed removal dates go into the snapshot.
	 */
	@Override
	public void afterTextChanged(Editable editable) {
		// Either field's change re-reads both dates.
		if (!updating) {
			snapshot.startRecord = removedDate.getDate();
			snapshot.endRecord = reinstatedDate.getDate();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}

	/**
	 * The publisher's columns as the form gives them; an empty text is null.
	 */
	public ContentValues collectValues() {
		ContentValues values = new ContentValues();
		for (int i = 0; i < TEXT_COLUMNS.length; i++) {
			String text = ((EditText) findViewById(TEXT_FIELDS[i])).getText().toString().trim();
			// Text is trimmed first, so whitespace only is stored as null.
			values.put(TEXT_COLUMNS[i], text.length() > 0 ? text : null);
		}
		for (int i = 0; i < CHECK_COLUMNS.length; i++) {
			values.put(CHECK_COLUMNS[i], ((CompoundButton) findViewById(CHECK_FIELDS[i])).isChecked() ? 1 : 0);
		}
		// Null when neither gender button is checked.
		values.put("SexMF", maleButton.isChecked() ? Integer.valueOf(1) : femaleButton.isChecked() ? Integer.valueOf(0) : null);
		int pioneer = 0;
		CompoundButton[] buttons = getPioneerButtons();
		for (int i = 0; i < buttons.length; i++) {
			// Keeps the last checked button's type. For example, only regular checked (index 1)
			// gives 2, and none checked gives 0.
			pioneer = buttons[i].isChecked() ? i + 1 : pioneer;
		}
		values.put("Pioneer", pioneer);
		long groupId = spinner.getSelectedItemId();
		// Any id of 0 or less is stored as 0, including AdapterView.INVALID_ROW_ID when nothing is
		// selected.
		values.put("idGroup", groupId > 0 ? groupId : 0);
		AppDatabase.putDate(values, "Birth", birthDate.getDate());
		AppDatabase.putDate(values, "Bapt", baptismDate.getDate());
		// Read from snapshot, not the fields, so the loaded dates are written back even while the
		// removal section is hidden.
		AppDatabase.putDate(values, "Last", snapshot.startRecord);
		AppDatabase.putDate(values, "Reinstated", snapshot.endRecord);
		// A blank number is stored as null; otherwise numberText's value is used.
		values.put("Number", numberText.getText().toString().trim().length() > 0 ? Integer.valueOf(numberText.getValue()) : null);
		values.put("IdContact", contactButton.contactUri);
		values.put("thumbnailUri", contactButton.photoUri);
		return values;
	}

	/**
	 * What the form holds, to tell whether it changed.
	 */
	public String getState() {
		// The period dates are not publisher columns, so they are appended to make their edits
		// count as changes too.
		return collectValues() + " " + periodStart.getText() + " " + periodEnd.getText();
	}

	/**
	 * Checks the form and writes the publisher, then its appointment period; a first name is
	 * required and the dates must be dates, the period's end not before its start.
	 */
	public void save() {
		// Nothing is saved without a first name; the field shows the error and takes focus.
		if (firstNameText.getText().toString().trim().length() == 0) {
			firstNameText.setError(getString(R.string.com_Required));
			firstNameText.requestFocus();
			return;
		}
		// The first date that fails, in this order, takes focus and stops the save.
		for (EditTextDate date : new EditTextDate[] {birthDate, baptismDate, periodStart, periodEnd, removedDate, reinstatedDate}) {
			if (!date.validate(true, false)) {
				date.requestFocus();
				return;
			}
		}
		// Checked only when an end is given. For example, a start of May 1 and an end of April 30
		// sets the error on the end.
		if (!periodEnd.isEmpty() && periodStart.getDate().isAfter(periodEnd.getDate())) {
			periodEnd.setError(getString(R.string.com_Invalid));
			return;
		}
		ContentValues values = collectValues();
		try {
			// After an insert, publisherId holds the new row id, which the period row and the
			// result both use.
			if (publisherId == 0) {
				publisherId = database.insert(values, "publishers");
			} else {
				database.update("publishers", values, publisherId);
			}
			// An existing period is always rewritten; a new one is created only for a pioneer type
			// above 0 with a start date. getAsInteger cannot be null because collectValues always
			// puts Pioneer.
			if (periodId != 0 || (values.getAsInteger("Pioneer") > 0 && !periodStart.isEmpty())) {
				ReportSnapshot period = new ReportSnapshot(0);
				period.startTicks = publisherId;
				period.startRecord = periodStart.getDate();
				period.endRecord = periodEnd.getDate();
				// Keeps the id saveSnapshot returns, so the same row is updated next time.
				periodId = database.saveSnapshot(periodId, period);
			}
			// One commit covers both writes. On an exception the error is shown and the form stays
			// open without a result.
			database.commit();
		} catch (Exception e) {
			ErrorLogger.showError(e, this);
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("_id", publisherId).putExtra("ActionBarRefresh", actionBarRefresh));
		finish();
	}

	/**
	 * Leaving with changes asks whether to save them (DialogClickListener 2) or not (1).
	 */
	public void cancel() {
		// With no change since loading, it goes straight to the same action as the "don't save"
		// button.
		if (getState().equals(loaded)) {
			new DialogClickListener(this, 1).onClick(null, 0);
			return;
		}
		new AlertDialog.Builder(this).setMessage(R.string.com_notSave1)
				.setPositiveButton(R.string.com_save, new DialogClickListener(this, 2))
				.setNegativeButton(R.string.com_notSave2, new DialogClickListener(this, 1))
				.setNeutralButton(android.R.string.cancel, null).show();
	}

	@Override
	public void onBackPressed() {
		cancel();
	}

	/**
	 * Tells that a protected field asks for the PIN, and offers to enter it (request 1928);
	 * hasRecord: the field holds a record, which stays hidden until then.
	 */
	public static void Protection(PublisherSaveActivity activity, boolean hasRecord) {
		// The positive button uses DialogClickListener code 0; the title and message depend only
		// on hasRecord.
		new AlertDialog.Builder(activity).setTitle(R.string.com_security)
				.setMessage(hasRecord ? R.string.publisher_protected_record : R.string.publisher_protected)
				.setPositiveButton(R.string.publisher_unlock, new DialogClickListener(activity, 0))
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * After a publisher was deleted: its appointment periods, which this form keeps, go too.
	 */
	public static void onPublisherDeleted(long id, SQLiteDatabase db) {
		// Removes only rows with a YearIni, which are period rows with a start; the publisher's
		// other applications rows stay.
		db.delete("applications", "idPublisher=? AND YearIni IS NOT NULL", new String[] {String.valueOf(id)});
	}

	/**
	 * A group typed in the new-group dialog of the spinner: it is added and chosen.
	 */
	@Override
	public long onNewGroup(String name, View view) {
		// A null or blank name adds nothing and returns 0.
		if (name == null || name.trim().length() == 0) {
			return 0;
		}
		ContentValues values = new ContentValues();
		values.put("Name", name.trim());
		long groupId = database.insert(values, "publishers_groups");
		actionBarRefresh = true;
		// Refills the spinner from a fresh cursor, so the new group appears and is selected.
		fillGroups(groupId);
		return groupId;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// One unlock clears every protected field, and updateViews then shows the removal dates.
		if (requestCode == REQUEST_UNLOCK && resultCode == RESULT_OK) {
			protectedFields.clear();
			updateViews();
		} else if (requestCode == ButtonContact.REQUEST_CONTACT && resultCode == RESULT_OK && data != null && data.getData() != null) {
			contactButton.onContactPicked(data.getData());
		}
	}

	@Override
	public AsyncLoader onCreateLoader(int id, Bundle args) {
		return new PublisherCursorLoader(this, 1, database, args);
	}

	@Override
	public void onLoadFinished(AsyncLoader loader, Object data) {
		Cursor cursor = (Cursor) data;
		// An empty or null result leaves the form untouched.
		if (cursor != null && cursor.moveToFirst()) {
			fill(cursor);
		}
	}

	@Override
	public void onLoaderReset() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up button behaves like Back, asking before discarding changes.
		switch (item.getItemId()) {
			case android.R.id.home:
				cancel();
				return true;
			case R.id.menu_save:
				save();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// The loader is stopped before the database it reads closes. changeCursor(null) closes the
		// spinner's cursor.
		destroyLoader(0);
		((SimpleCursorAdapter) spinner.getAdapter()).changeCursor(null);
		database.close();
		super.onDestroy();
	}
}
