/*
 * Robolectric tests of the publisher form. open() walks from the start screen through the drawer's
 * reminders row and the list's add button to the form; save() presses the save item, checks that
 * the form finished with RESULT_OK, and returns the _id of its result. Tests fill the names, group
 * spinner, pioneer period, contact button and removal section, then check the publishers,
 * publishers_groups and applications tables through Screen.query, the drawer's rows, or the
 * intents the form starts.
 */
package com.service.secretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import app.db.ContactGroup;
import contacts.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class PublisherSaveActivityTest {

	/**
	 * From the app's start: the drawer's reminders row opens the publisher list (with the Option
	 * of a filtered list, whose presets a new publisher takes), whose add button
	 * (PublisherClickListener) opens the form with request 1.
	 */
	static PublisherSaveActivity open(int option) {
		MainActivity main = Screen.start();
		List<?> rows = main.navigationDrawer.adapter.items;
		for (int i = 0; i < rows.size(); i++) {
			if (((ContactGroup) rows.get(i)).groupId == -5) {
				main.navigationDrawer.listView.performItemClick(null, i, 0);
			}
		}
		// The Option extra is added to the started intent before the list is built, so the form
		// gets that option's presets.
		Intent list = shadowOf(main).getNextStartedActivity().putExtra("Option", option);
		PublisherListActivity publishers = Robolectric.buildActivity(PublisherListActivity.class, list).setup().get();
		Screen.settle();
		publishers.findViewById(R.id.btn_add).performClick();
		ShadowActivity.IntentForResult add = shadowOf(publishers).getNextStartedActivityForResult();
		// The add button starts the form for a result with request 1.
		assertEquals(1, add.requestCode);
		PublisherSaveActivity form = Robolectric.buildActivity(PublisherSaveActivity.class, add.intent).setup().get();
		Screen.settle();
		return form;
	}

	static long save(PublisherSaveActivity form) {
		form.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		// Gives 0 if the result has no _id.
		return shadowOf(form).getResultIntent().getLongExtra("_id", 0);
	}

	/**
	 * Adds a group with the spinner's last entry ("new group") and its name dialog.
	 */
	static void newGroup(PublisherSaveActivity form, String name) {
		form.spinner.setSelection(form.spinner.getCount() - 1);
		Screen.settle();
		AlertDialog dialog = Screen.dialog();
		((EditText) dialog.findViewById(R.id.group_name)).setText(name);
		// The positive button of the name dialog creates the group and selects it in the spinner.
		Screen.press(DialogInterface.BUTTON_POSITIVE);
	}

	static long add(int option, String first, String last, String group) {
		PublisherSaveActivity form = open(option);
		form.firstNameText.setText(first);
		form.lastNameText.setText(last);
		// A null group leaves the spinner as the form opened it.
		if (group != null) {
			newGroup(form, group);
		}
		return save(form);
	}

	@Test
	public void addsTwoPublishersInTheirNewGroups() {
		// Options 38 and 35 give different presets: the query shows Pioneer 2 with SexMF null and
		// Elder 0 for Anna, and Pioneer 0 with SexMF 1 and Elder 1 for Ben.
		long anna = add(38, "Anna", "Smith", "North");
		long ben = add(35, "Ben", "Jones", "South");
		// Columns are joined by spaces and rows by "; ", in _id order.
		assertEquals("Anna Smith North 2 null 0; Ben Jones South 0 1 1", Screen.query("SELECT p.FirstName, p.LastName, g.Name, p.Pioneer,"
				+ " p.SexMF, p.Elder FROM publishers p JOIN publishers_groups g ON g._id = p.idGroup WHERE p._id IN (?, ?) ORDER BY p._id", anna, ben));
	}

	@Test
	public void refusesAnEmptyFirstName() {
		PublisherSaveActivity form = open(0);
		form.lastNameText.setText("Smith");
		// With no first name the save is refused: the form stays open, the field shows the
		// required error, and no publisher is inserted.
		form.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
		assertFalse(form.isFinishing());
		assertEquals(form.getString(R.string.com_Required), form.firstNameText.getError().toString());
		assertEquals("0", Screen.query("SELECT COUNT(*) FROM publishers"));
	}

	@Test
	public void editsAPublisher() {
		long id = add(0, "Anna", "Smith", "North");
		// An intent with an _id opens the form on that publisher, which loads its fields and
		// selects its group in the spinner.
		Intent edit = new Intent(RuntimeEnvironment.getApplication(), PublisherSaveActivity.class).putExtra("_id", id);
		PublisherSaveActivity form = Robolectric.buildActivity(PublisherSaveActivity.class, edit).setup().get();
		Screen.settle();
		assertEquals("Anna", form.firstNameText.getText().toString());
		assertEquals("North", Screen.query("SELECT Name FROM publishers_groups WHERE _id = ?", form.spinner.getSelectedItemId()));
		form.lastNameText.setText("Brown");
		// Saving an existing publisher returns the same id and updates its row instead of adding
		// one.
		assertEquals(id, save(form));
		assertEquals("Anna Brown 1", Screen.query("SELECT FirstName, LastName, COUNT(*) FROM publishers"));
	}

	@Test
	public void savesThePioneerPeriodAsAnApplication() {
		PublisherSaveActivity form = open(38);
		// Option 38 shows the period fields, and a start date makes the save write an application.
		assertEquals(View.VISIBLE, form.periodView.getVisibility());
		form.firstNameText.setText("Anna");
		form.periodStart.setText("09/01/2024");
		long id = save(form);
		// The start 09/01/2024 is stored as YearIni 2024, MonthIni 8 and DayIni 1, with no end
		// year.
		assertEquals(id + " 2 2024 8 1 null", Screen.query("SELECT idPublisher, Pioneer, YearIni, MonthIni, DayIni, YearEnd FROM applications"));
	}

	@Test
	public void showsTheLinkedContactsPhotoInTheDrawer() throws Exception {
		// The contacts permission is granted here; the next test shows the start screen asking for
		// it when it is missing.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		// The contact gets a photo read from one of the app's PNG resources.
		android.net.Uri contact = ContactsProvider.add("Carl Green", "555 0101", null,
				Files.readAllBytes(Paths.get("src/main/res/drawable/ic_lock.png")));
		PublisherSaveActivity form = open(1);
		form.firstNameText.setText("Carl");
		form.lastNameText.setText("Green");
		form.contactButton.performClick();
		ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The picked contact's URI comes back as the result's data, and the button then shows the
		// contact's name.
		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
		assertEquals("Carl Green", form.contactButton.getText().toString());
		save(form);

		MainActivity main = Screen.start();
		// A fresh start rebuilds the drawer; the test passes at the first row named Carl Green,
		// which must have a photo, and fails if no row has that name.
		for (Object row : main.navigationDrawer.adapter.items) {
			if ("Carl Green".equals(((ContactGroup) row).name)) {
				assertNotNull(((ContactGroup) row).photo);
				return;
			}
		}
		throw new AssertionError("no drawer row for the contact");
	}

	@Test
	public void asksForTheContactsWhenALinkedContactCantBeRead() {
		PublisherSaveActivity form = open(0);
		form.firstNameText.setText("Dora");
		// The contact is linked directly, without the pick intent, and no contacts permission is
		// granted, so the next start asks for it with request code 24219.
		form.contactButton.onContactPicked(ContactsProvider.add("Dora White", null, null, null));
		save(form);
		MainActivity main = Screen.start();
		assertEquals(24219, shadowOf(main).getLastRequestedPermission().requestCode);
	}

	@Test
	public void theContactButtonShowsOrClearsTheLinkedContact() {
		PublisherSaveActivity form = open(0);
		form.contactButton.onContactPicked(ContactsProvider.add("Eva Black", null, null, null));
		// The button's menu: choice 2 starts a view intent for the contact, and choice 1 unlinks
		// it and resets the button's text.
		form.contactButton.performClick();
		Screen.pick(2);
		assertEquals(Intent.ACTION_VIEW, shadowOf(form).getNextStartedActivity().getAction());
		form.contactButton.performClick();
		Screen.pick(1);
		assertEquals(null, form.contactButton.contactUri);
		assertEquals(form.getString(R.string.com_contactConnect), form.contactButton.getText().toString());
	}

	@Test
	public void sharesTheRemovalRecord() {
		PublisherSaveActivity form = open(0);
		form.firstNameText.setText("Anna");
		// Checking the box shows the removal fields; the share button starts a chooser, and its
		// EXTRA_INTENT holds the text.
		form.disfellowshippedCheckBox.performClick();
		form.removedDate.setText("03/02/2020");
		form.findViewById(R.id.publisher_share).performClick();
		Intent send = shadowOf(form).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// Empty dates still get their numbered line.
		assertEquals("1. Anna\n2. Birth date: \n3. Baptism date: \n4. Removed: 03/02/2020", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aProtectedRemovalRecordAsksForThePin() {
		// A password row makes the removal box protected: the first click leaves it unchecked and
		// asks for the PIN.
		Screen.query("INSERT INTO security (Password, Salt) VALUES ('1234', 'salt')");
		PublisherSaveActivity form = open(0);
		form.disfellowshippedCheckBox.performClick();
		assertFalse(form.disfellowshippedCheckBox.isChecked());
		Screen.press(DialogInterface.BUTTON_POSITIVE);
		// An OK result for the PIN request 1928 unlocks the box, so the second click checks it and
		// shows the removal fields.
		shadowOf(form).receiveResult(Screen.started(form, 1928).intent, Activity.RESULT_OK, null);
		form.disfellowshippedCheckBox.performClick();
		assertTrue(form.disfellowshippedCheckBox.isChecked());
		assertEquals(View.VISIBLE, form.removalView.getVisibility());
	}
}
