/*
 * Robolectric tests of the PIN lock. Each test opens the security settings through `SettingsTest`;
 * a preference click starts `AuthenticationActivity` for a result, and the test builds that
 * activity from the started intent, presses its keypad digits and hands its result back with
 * `Screen.returnTo`. The request codes are 7668 for turning the lock on, 7667 for the lock on
 * `MainActivity`'s start, 7669 for changing, 7670 for turning off and 7671 for the data reset PIN.
 * `timePasses` must run before a new start for the lock to be asked again.
 */
package com.service.secretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.view.ViewGroup;
import android.widget.Button;

import com.service.common.security.AuthenticationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The PIN lock: set, changed and cleared in the security settings, asked for on the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

	/**
	 * The PIN screen that the activity started last.
	 */
	static AuthenticationActivity pinScreen(Activity caller, int requestCode) {
		// `Screen.started` skips activities started with other request codes, then the PIN screen
		// is built and set up from the matching intent.
		return Robolectric.buildActivity(AuthenticationActivity.class, Screen.started(caller, requestCode).intent).setup().get();
	}

	/**
	 * Two minutes pass since the PIN was last asked for.
	 */
	static void timePasses() {
		android.content.SharedPreferences prefs = android.preference.PreferenceManager
				.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication());
		// Moves "validateLastTime" back 120000 ms (two minutes); a missing value starts from 0.
		// `commit` writes at once, so the next activity reads the older time.
		prefs.edit().putLong("validateLastTime", prefs.getLong("validateLastTime", 0) - 120000).commit();
	}

	/**
	 * Presses the digits on the keypad; after a wrong PIN, waits until the keypad takes keys again.
	 */
	static void type(AuthenticationActivity pin, String digits) {
		// Every keypad child is cast to `Button`. Each digit clicks the keys whose text equals
		// that digit.
		ViewGroup keypad = (ViewGroup) pin.keypadView;
		for (char digit : digits.toCharArray()) {
			for (int i = 0; i < keypad.getChildCount(); i++) {
				if (((Button) keypad.getChildAt(i)).getText().equals(String.valueOf(digit))) {
					keypad.getChildAt(i).performClick();
				}
			}
		}
		// After a wrong PIN the keypad stays disabled for `waitMillis`. This loop settles until
		// the keypad is enabled again and gives up after 100 rounds.
		for (int i = 0; i < 100 && !pin.keypadView.isEnabled(); i++) {
			Screen.settle();
		}
	}

	/**
	 * Turns the PIN lock on in the security settings with that PIN.
	 */
	static PreferenceFragment setPin(String pin) {
		PreferenceFragment security = SettingsTest.openScreen(Screen.start(), R.string.com_security);
		SettingsTest.click(security, "prefSecurityEnabled");
		AuthenticationActivity screen = pinScreen(security.getActivity(), 7668);
		type(screen, pin);
		// Typed twice: once to enter and once to confirm. The screen finishes only when both
		// entries match.
		type(screen, pin);
		assertTrue(screen.isFinishing());
		Screen.returnTo(security.getActivity(), screen);
		return security;
	}

	@Test
	public void pinIsSetAskedOnTheNextStartRefusedWhenWrongChangedAndCleared() {
		PreferenceFragment security = setPin("1234");
		assertTrue(((CheckBoxPreference) security.findPreference("prefSecurityEnabled")).isChecked());

		timePasses();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AuthenticationActivity lock = pinScreen(main, 7667);
		type(lock, "9999");
		assertEquals(lock.getString(R.string.com_security_pin_incorrect), lock.messageView.getText().toString());
		// The first wrong PIN locks the keypad for 2000 ms.
		assertEquals(2000, lock.waitMillis);
		type(lock, "1234");
		assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
		Screen.returnTo(main, lock);
		assertFalse(main.isFinishing());

		SettingsTest.click(security, "prefSecurityChange");
		AuthenticationActivity change = pinScreen(security.getActivity(), 7669);
		type(change, "1234");
		// The change screen takes the old PIN, then the new one twice; `isPin` checks the PIN
		// stored under "security".
		type(change, "5678");
		type(change, "5678");
		assertTrue(change.isFinishing() && AuthenticationActivity.isPin(main, "security", "5678"));

		// Clicking the checked preference again asks for the current PIN and then turns the lock
		// off.
		SettingsTest.click(security, "prefSecurityEnabled");
		AuthenticationActivity clear = pinScreen(security.getActivity(), 7670);
		type(clear, "5678");
		Screen.returnTo(security.getActivity(), clear);
		assertFalse(((CheckBoxPreference) security.findPreference("prefSecurityEnabled")).isChecked());
		assertFalse(AuthenticationActivity.hasPassword(main));
	}

	@Test
	public void eachWrongPinWaitsLongerAndCancelClosesTheApp() {
		setPin("1234");
		timePasses();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AuthenticationActivity lock = pinScreen(main, 7667);
		// Each wrong PIN waits 1500 ms longer than the last: 2000, 3500, 5000.
		for (int wait : new int[] {2000, 3500, 5000}) {
			type(lock, "0000");
			assertEquals(wait, lock.waitMillis);
		}
		lock.findViewById(R.id.key_cancel).performClick();
		Screen.returnTo(main, lock);
		// Cancelling the lock makes `MainActivity` finish.
		assertTrue(main.isFinishing());
	}

	@Test
	public void aNewPinThatIsNotConfirmedIsNotKept() {
		PreferenceFragment security = SettingsTest.openScreen(Screen.start(), R.string.com_security);
		SettingsTest.click(security, "prefSecurityEnabled");
		AuthenticationActivity screen = pinScreen(security.getActivity(), 7668);
		type(screen, "1234");
		type(screen, "5678");
		assertEquals(screen.getString(R.string.msg_incorrect_pin), screen.messageView.getText().toString());
		// A confirmation unlike the first entry is rejected; the screen stays in state 2 and no
		// password is stored.
		assertEquals(2, screen.state);
		assertFalse(screen.isFinishing());
		assertFalse(AuthenticationActivity.hasPassword(screen));
	}

	@Test
	public void theDataResetPinErasesTheData() {
		PreferenceFragment security = setPin("1234");
		SettingsTest.click(security, "prefDataReset");
		AuthenticationActivity reset = pinScreen(security.getActivity(), 7671);
		// 4321 is set, entered twice, as the data reset PIN beside the lock PIN 1234.
		type(reset, "4321");
		type(reset, "4321");
		Screen.returnTo(security.getActivity(), reset);
		// A publisher is added so that a count of 0 afterwards shows the reset erased data.
		PublisherSaveActivityTest.add(35, "Ann", "Smith", null);

		timePasses();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AuthenticationActivity lock = pinScreen(main, 7667);
		type(lock, "4321");
		// Typing the reset PIN at the lock returns `DataReset`. The main screen then starts itself
		// again, publishers is empty and no password remains.
		assertTrue(shadowOf(lock).getResultIntent().getBooleanExtra("DataReset", false));
		Screen.returnTo(main, lock);
		Intent restart = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertEquals("0", Screen.query("SELECT COUNT(*) FROM publishers"));
		assertFalse(AuthenticationActivity.hasPassword(main));
	}
}
