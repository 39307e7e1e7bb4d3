/*
 * Robolectric tests of the main screen. The toolbar's home item opens the hidden navigation
 * drawer, whose rows are the ContactGroup items of its adapter. A publisher linked to a phone
 * contact gets that contact's photo in its drawer row, but only after READ_CONTACTS is granted.
 * photo looks up a drawer row by its name.
 */
package com.service.secretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import com.service.common.widgets.MyToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import app.db.ContactGroup;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsToolbarAndDrawerRows() {
		MainActivity activity = Screen.start();
		MyToolbar toolbar = activity.findViewById(R.id.toolbar);
		assertNotNull(toolbar.getNavigationIcon());
		View drawer = activity.findViewById(R.id.navigation_drawer);
		// The drawer stays gone until the home item is selected and the UI has settled.
		assertEquals(View.GONE, drawer.getVisibility());

		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		Screen.settle();
		List<String> texts = Screen.texts(drawer);
		assertTrue(texts.toString(), texts.contains(activity.getString(R.string.loc_month_close)));
		List<String> rows = new ArrayList<>();
		for (Object row : activity.navigationDrawer.adapter.items) {
			rows.add(((ContactGroup) row).name);
		}
		assertTrue(rows.contains(activity.getString(R.string.pub_ServiceGroup_plural)));
		assertTrue(rows.contains(activity.getString(R.string.com_menu_settings_2)));
	}

	@Test
	public void grantingTheContactsAtTheStartShowsTheContactsPhotoInTheDrawer() throws Exception {
		PublisherSaveActivity form = PublisherSaveActivityTest.open(1);
		form.firstNameText.setText("Carl");
		// The contact picked for Carl carries the bytes of one of the app's drawables as its
		// photo, so a granted read gives a non-null photo.
		form.contactButton.onContactPicked(contacts.ContactsProvider.add("Carl Green", null, null,
				java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/res/drawable/ic_lock.png"))));
		PublisherSaveActivityTest.save(form);
		MainActivity main = Screen.start();
		// Starting the main screen asks for the contacts permission, and until it is granted the
		// row has no photo.
		assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
		assertEquals(null, photo(main, "Carl"));

		// Granting in the shadow alone does not notify the activity, so the test calls the result
		// callback itself with a grant.
		shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		main.onRequestPermissionsResult(24219, new String[] {Manifest.permission.READ_CONTACTS}, new int[] {PackageManager.PERMISSION_GRANTED});
		// The photo does not appear at once, so the test polls until Carl's row has one.
		Screen.waitFor(() -> photo(main, "Carl") != null);
	}

	/**
	 * photo scans the adapter's items in order and fails with an AssertionError when no row has
	 * the name. This keeps a missing row from looking like a row without a photo, which would
	 * return null.
	 */
	static Object photo(MainActivity main, String name) {
		for (Object row : main.navigationDrawer.adapter.items) {
			if (name.equals(((ContactGroup) row).name)) {
				return ((ContactGroup) row).photo;
			}
		}
		throw new AssertionError("no drawer row " + name);
	}
}
