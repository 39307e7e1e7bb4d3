/*
 * Drives the settings screens under Robolectric and checks each change where the app uses it.
 * openSettings builds the header list from the intent MainActivity started. openScreen clicks a
 * header, and fragment takes the preference screen then shown; openSubScreen does the same for a
 * row that starts another settings activity for a result. Each test changes a value through the
 * click, choose, edit and returnResult helpers, checks the row's summary, then looks at a started
 * intent, a new MainActivity, a toast or the stored preferences.
 */
package com.service.secretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.service.common.preferences.MainPreferencesBase;
import com.service.common.preferences.MainPreferencesBaseHeader;
import com.service.common.preferences.PreferenceBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.report.AppDatabase;

/**
 * The settings, from the drawer's settings row: a setting changed on each screen, then seen where
 * the app reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Presses the drawer's settings row: the list of the settings screens.
	 */
	static MainPreferencesBaseHeader openSettings(MainActivity main) {
		// Robolectric records started activities without launching them, so the header activity is
		// built by hand from the intent that Screen.started finds for RESULT_INTENT_PREFERENCE
		// after drawer row -14 is pressed.
		DrawerJobsTest.click(main, -14);
		return Robolectric.buildActivity(MainPreferencesBaseHeader.class,
				Screen.started(main, PreferenceBase.RESULT_INTENT_PREFERENCE).intent).setup().get();
	}

	/**
	 * Presses the header of that title: its screen, which the list shows in its place.
	 */
	static PreferenceFragment openScreen(MainActivity main, int titleId) {
		PreferenceActivity settings = openSettings(main);
		ListView headers = settings.getListView();
		for (int i = 0; i < headers.getCount(); i++) {
			// Headers are matched by title resource id, not by text, so this works in any display
			// language; the loop goes on after a match and clicks every header with that title.
			if (((PreferenceActivity.Header) headers.getItemAtPosition(i)).titleRes == titleId) {
				headers.performItemClick(null, i, 0);
			}
		}
		return fragment(settings);
	}

	static PreferenceFragment fragment(Activity settings) {
		// Commits the fragment change the header click queued; get(0) then takes the first
		// fragment, so the activity must hold just the one preference screen.
		settings.getFragmentManager().executePendingTransactions();
		Screen.settle();
		return (PreferenceFragment) settings.getFragmentManager().getFragments().get(0);
	}

	/**
	 * The screen that a row of the screen opens by its key (PreferenceBase.openPreference).
	 */
	static PreferenceFragment openSubScreen(PreferenceFragment screen, String key) {
		click(screen, key);
		ShadowActivity.IntentForResult started = shadowOf(screen.getActivity()).getNextStartedActivityForResult();
		return fragment(Robolectric.buildActivity(MainPreferencesBase.class, started.intent).setup().get());
	}

	static void click(PreferenceFragment screen, String key) {
		// performClick runs the row's own handling as a tap would, so a row that opens a dialog or
		// starts an activity has done so once this returns.
		screen.findPreference(key).performClick(screen.getPreferenceScreen());
		Screen.settle();
	}

	static void choose(PreferenceFragment screen, String key, String value) {
		ListPreference list = (ListPreference) screen.findPreference(key);
		// The row's change listener is called directly, and the value is kept only when it returns
		// true, as the framework does for a user's pick; the list must have such a listener.
		if (list.getOnPreferenceChangeListener().onPreferenceChange(list, value)) {
			list.setValue(value);
		}
		Screen.settle();
	}

	/**
	 * Types the text into the edit dialog of the setting and presses OK.
	 */
	static void edit(PreferenceFragment screen, String key, String text) {
		click(screen, key);
		AlertDialog dialog = Screen.dialog();
		// The dialog's view is either the EditText itself or a layout holding it under
		// inputEditText; both cases are handled.
		View view = shadowOf(dialog).getView();
		((EditText) (view instanceof EditText ? view : view.findViewById(R.id.inputEditText))).setText(text);
		Screen.press(DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * Returns the result of the activity started last (for its request code) to the screen.
	 */
	static void returnResult(PreferenceFragment screen, Intent data) {
		// Taking the entry also removes it from Robolectric's queue; receiveResult then delivers
		// RESULT_OK with the data for the request code recorded with that intent.
		ShadowActivity.IntentForResult started = shadowOf(screen.getActivity()).getNextStartedActivityForResult();
		shadowOf(screen.getActivity()).receiveResult(started.intent, Activity.RESULT_OK, data);
		Screen.settle();
	}

	@Test
	public void generalReminderTextIsTheOneThePublisherListSends() {
		MainActivity main = Screen.start();
		AppDatabase db = new AppDatabase(main, false);
		db.open();
		// Ann is stored with an email before the setting changes, so the publisher list has
		// someone for the reminder.
		ContentValues ann = new ContentValues();
		ann.put("FirstName", "Ann");
		ann.put("Email", "ann@example.org");
		PublisherListActivityTest.reportBefore(db, main, db.insert(ann, "publishers"));
		db.close();
		PreferenceFragment general = openScreen(main, R.string.com_prefConfCategory_2);
		edit(general, "prefMessageRemind", "Your report, please");
		assertEquals("Your report, please", general.findPreference("prefMessageRemind").getSummary());

		// Drawer row -5 opens the publisher list; the reminder picked there must carry the new
		// text as the share intent's EXTRA_TEXT.
		DrawerJobsTest.click(main, -5);
		PublisherListActivity list = PublisherListActivityTest.open(shadowOf(main).getNextStartedActivity());
		Screen.menu(list, R.id.menu_reminder);
		Screen.pick(0);
		assertEquals("Your report, please", shadowOf(list).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		// An empty text falls back to loc_reminder_message in the summary.
		edit(general, "prefMessageRemind", "");
		assertEquals(main.getString(R.string.loc_reminder_message), general.findPreference("prefMessageRemind").getSummary());
	}

	@Test
	public void languageListsTheHeldOnesAndIsTheMainScreensAtTheNextStart() {
		PreferenceFragment language = openScreen(Screen.start(), R.string.com_prefLanguageDisplay);
		// The device-language entry comes first, then each held language, here English only.
		assertEquals("[Device language, English]", java.util.Arrays.toString(((ListPreference) language.findPreference("prefLanguage")).getEntries()));
		choose(language, "prefLanguage", "en");
		assertEquals("English", language.findPreference("prefLanguage").getSummary());
		// The choice applies to the next start: a new MainActivity's first configuration locale is
		// en.
		assertEquals("en", Screen.start().getResources().getConfiguration().getLocales().get(0).getLanguage());
	}

	@Test
	public void s1CongregationNameAndFormShowOnTheMainScreen() throws Exception {
		MainActivity main = Screen.start();
		assertTrue(DrawerJobsTest.row(main, -10) != null);
		PreferenceFragment export = openScreen(main, R.string.com_export_PrefDBTitle);
		PreferenceFragment s1 = openSubScreen(export, "prefExportS1");
		edit(s1, "prefExportS1ConfCongregationName", "Riverside");
		// The PDF row starts a picker for a result; a PDF with a Name form field is handed back,
		// and its file name becomes the summary.
		click(s1, "prefExportS1PDF");
		File form = PdfExportTest.form("s1.pdf", new String[] {"Name"});
		returnResult(s1, new Intent().setData(Uri.fromFile(form)));
		assertEquals("s1.pdf", s1.findPreference("prefExportS1PDF").getSummary());

		main = Screen.start();
		// The name is looked for in a new MainActivity's toolbar; the toolbar's texts serve as the
		// failure message.
		assertTrue(Screen.texts(main.findViewById(R.id.toolbar)).toString(), Screen.texts(main.findViewById(R.id.toolbar)).contains("Riverside"));
		assertTrue(DrawerJobsTest.row(main, -9) != null);
	}

	@Test
	public void aPdfWithoutFormFieldsIsNotTaken() throws Exception {
		PreferenceFragment s21 = openSubScreen(openScreen(Screen.start(), R.string.com_export_PrefDBTitle), "prefExportS21");
		click(s21, "prefExportS21PDF");
		// A PDF with no form fields is refused with the pdf_hasNoField toast, and GetS21Enabled
		// stays false.
		returnResult(s21, new Intent().setData(Uri.fromFile(PdfExportTest.form("plain.pdf", new String[0]))));
		assertEquals(s21.getString(R.string.pdf_hasNoField), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue(!com.service.secretary.preferences.ExportPreference.GetS21Enabled(s21.getActivity()));
	}

	@Test
	public void s88TextSizeIsKeptAndDefaultIsEmpty() {
		PreferenceFragment s88 = openSubScreen(openScreen(Screen.start(), R.string.com_export_PrefDBTitle), "prefExportS88");
		edit(s88, "prefExportS88ConfSizeReports", "11");
		assertEquals("11", s88.findPreference("prefExportS88ConfSizeReports").getSummary());
		// The value is kept as the string 11 in the default shared preferences under the row's
		// key.
		assertEquals("11", android.preference.PreferenceManager.getDefaultSharedPreferences(s88.getActivity())
				.getString("prefExportS88ConfSizeReports", null));
		edit(s88, "prefExportS88ConfSizeReports", "");
		assertEquals(s88.getString(R.string.default2x), s88.findPreference("prefExportS88ConfSizeReports").getSummary());
	}

	@Test
	public void aboutShowsTheVersionAndRecommendsTheApp() {
		PreferenceFragment about = openScreen(Screen.start(), R.string.com_PrefAboutCategory_2);
		assertEquals("1.0", about.findPreference("prefAboutVersion").getSummary());
		click(about, "prefAboutRecommend");
		Intent chooser = shadowOf(about.getActivity()).getNextStartedActivity();
		// Recommend starts a chooser; the share intent wrapped in its EXTRA_INTENT has text
		// containing the package name.
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("com.service.secretary"));
	}
}
