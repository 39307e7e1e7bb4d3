package com.service.common.security;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.service.common.R;

import java.security.SecureRandom;

import app.report.AppDatabase;
import app.security.auth.AesCrypto;
import app.security.auth.AuthenticationClickListener;
import app.security.auth.ClearLongClickListener;
import app.security.auth.FingerprintAuthCallback;
import app.security.auth.PinCheckTask;
import app.text.StringUtils;
import app.util.ErrorLogger;

/**
 * The PIN screen. It lets the user in (the PIN of the security table, or a fingerprint), and sets,
 * changes and clears the PIN for the security settings (extra "Mode"). A PIN is kept as its
 * table's Salt, a random text, and Password, that text encrypted with a key made from the PIN.
 * The data-reset PIN (table datareset) entered to let in erases the data instead: the result then
 * carries DataReset=true.
 */
public class AuthenticationActivity extends Activity implements View.OnClickListener {
	public static final String EXTRA_MODE = "Mode";
	public static final int MODE_VALIDATE = 0;
	public static final int MODE_SET = 1;
	public static final int MODE_CHANGE = 2;
	public static final int MODE_CLEAR = 3;
	public static final int MODE_SET_DATA_RESET = 4;
	public static final int PIN_LENGTH = 4;
	/**
	 * Set by checkAuthentication: the screen closes by itself once another one let the user in.
	 */
	private static final String EXTRA_TIMED = "Timed";

	/**
	 * The step: 0 the PIN that lets in, 1 the PIN before it is cleared, 5 the PIN before it is
	 * changed, 2 and 6 a new PIN, 3 and 7 its confirmation (a mismatch goes back to 2 or 6).
	 */
	public int state;
	public String enteredPin = "";
	public String pendingPin = "";
	/**
	 * The wait after a wrong PIN; PinCheckTask adds 1.5 s for the next one.
	 */
	public int waitMillis = 500;
	public TextView messageView;
	public TextView pinView;
	public View keypadView;
	/**
	 * The table the new PIN goes to: security, or datareset.
	 */
	public String table = "security";
	public FingerprintAuthCallback fingerprint;

	/**
	 * Starts this screen (request 7667) when a PIN is set and the app was not used for longer than
	 * the time limit; returns whether access is granted now. Each granted access starts the time
	 * limit again.
	 */
	public static boolean checkAuthentication(Activity activity) {
		if (!hasPassword(activity)) {
			return true;
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		if (isValidated(prefs)) {
			prefs.edit().putLong("validateLastTime", StringUtils.now()).apply();
			return true;
		}
		activity.startActivityForResult(new Intent(activity, AuthenticationActivity.class).putExtra(EXTRA_TIMED, true), 7667);
		return false;
	}

	public static boolean validateAccess(Activity activity) {
		return checkAuthentication(activity);
	}

	/**
	 * Whether the last access (validateLastTime) is within the time limit (prefSecurityTimeLimit,
	 * in seconds; one minute when not set).
	 */
	public static boolean isValidated(SharedPreferences prefs) {
		long limit = Long.parseLong(prefs.getString("prefSecurityTimeLimit", "60")) * 1000L;
		long elapsed = StringUtils.now() - prefs.getLong("validateLastTime", 0L);
		return elapsed >= 0 && elapsed < limit;
	}

	public static boolean hasPassword(Context context) {
		return hasPin(context, "security");
	}

	public static boolean hasPin(Context context, String table) {
		AppDatabase db = new AppDatabase(context, true);
		Cursor cursor = null;
		try {
			db.open();
			cursor = db.database.rawQuery("select Password from " + table, null);
			return cursor.moveToFirst();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
	}

	/**
	 * Whether the PIN is the one kept in the table: it decrypts the Password back to the Salt.
	 */
	public static boolean isPin(Context context, String table, String pin) {
		AppDatabase db = new AppDatabase(context, true);
		Cursor cursor = null;
		try {
			db.open();
			cursor = db.database.rawQuery("select Password, Salt from " + table, null);
			while (cursor.moveToNext()) {
				try {
					if (cursor.getString(1).equals(AesCrypto.decrypt(pin, cursor.getString(0)))) {
						return true;
					}
				} catch (Exception e) {
					// another key: not this PIN
				}
			}
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
	}

	public static void savePin(Context context, String table, String pin) throws Exception {
		byte[] random = new byte[16];
		new SecureRandom().nextBytes(random);
		StringBuilder salt = new StringBuilder();
		for (byte b : random) {
			salt.append(String.format("%02x", b));
		}
		ContentValues values = new ContentValues();
		values.put("Salt", salt.toString());
		values.put("Password", AesCrypto.encrypt(pin, salt.toString()));
		AppDatabase db = new AppDatabase(context, true);
		try {
			db.open();
			db.database.delete(table, null, null);
			db.database.insert(table, null, values);
			db.commit();
		} finally {
			db.close();
		}
	}

	public static void clearPin(Context context, String table) {
		AppDatabase db = new AppDatabase(context, true);
		try {
			db.open();
			db.database.delete(table, null, null);
			db.commit();
		} finally {
			db.close();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authentication);
		messageView = (TextView) findViewById(R.id.auth_message);
		pinView = (TextView) findViewById(R.id.auth_pin);
		keypadView = findViewById(R.id.keypad);
		ViewGroup keys = (ViewGroup) keypadView;
		for (int i = 0; i < keys.getChildCount(); i++) {
			keys.getChildAt(i).setOnClickListener(this);
		}
		View backspace = findViewById(R.id.key_backspace);
		backspace.setOnClickListener(new AuthenticationClickListener(this, 0));
		backspace.setOnLongClickListener(new ClearLongClickListener(this, 0));
		findViewById(R.id.key_cancel).setOnClickListener(new AuthenticationClickListener(this, 1));

		switch (getIntent().getIntExtra(EXTRA_MODE, MODE_VALIDATE)) {
			case MODE_SET_DATA_RESET:
				table = "datareset";
				// the new PIN, as when setting it
			case MODE_SET:
				state = 2;
				messageView.setText(R.string.com_security_pin_new);
				break;
			case MODE_CHANGE:
				state = 5;
				messageView.setText(R.string.com_security_pin_insert);
				break;
			case MODE_CLEAR:
				state = 1;
				messageView.setText(R.string.com_security_pin_insert);
				break;
			default:
				state = 0;
				messageView.setText(R.string.com_security_pin_insert);
				startFingerprint();
		}
		updatePinDisplay();
	}

	/**
	 * Offers the fingerprint too when the security settings turned it on and the device has one.
	 */
	private void startFingerprint() {
		if (Build.VERSION.SDK_INT < 23
				|| !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("prefSecurityFingerprint", false)) {
			return;
		}
		FingerprintManager manager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
		ImageView icon = (ImageView) findViewById(R.id.fingerprint_icon);
		TextView status = (TextView) findViewById(R.id.fingerprint_status);
		if (manager != null) {
			FingerprintAuthCallback callback = new FingerprintAuthCallback(manager, icon, status, this);
			if (callback.isFingerprintAvailable()) {
				fingerprint = callback;
				icon.setVisibility(View.VISIBLE);
				status.setVisibility(View.VISIBLE);
				status.setText(R.string.message_fingerprint_authenticate);
				messageView.setText(R.string.com_security_pin_insert_fingerprint);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (getIntent().getBooleanExtra(EXTRA_TIMED, false)
				&& isValidated(PreferenceManager.getDefaultSharedPreferences(this))) {
			// another PIN screen let the user in meanwhile
			setResult(RESULT_OK);
			finish();
			return;
		}
		if (fingerprint != null) {
			fingerprint.startListening();
		}
	}

	@Override
	protected void onPause() {
		if (fingerprint != null && fingerprint.cancelSignal != null) {
			fingerprint.isCancelled = true;
			fingerprint.cancelSignal.cancel();
			fingerprint.cancelSignal = null;
		}
		super.onPause();
	}

	/**
	 * A digit key: the PIN grows, and is checked once it has all its digits. The keypad takes no
	 * key while a wrong PIN's wait runs.
	 */
	@Override
	public void onClick(View view) {
		if (!keypadView.isEnabled() || enteredPin.length() >= PIN_LENGTH) {
			return;
		}
		enteredPin += ((TextView) view).getText();
		updatePinDisplay();
		if (enteredPin.length() == PIN_LENGTH) {
			onPinEntered();
		}
	}

	public void updatePinDisplay() {
		StringBuilder dots = new StringBuilder();
		for (int i = 0; i < PIN_LENGTH; i++) {
			dots.append(i < enteredPin.length() ? '\u25CF' : '\u25CB');
		}
		pinView.setText(dots);
	}

	private void onPinEntered() {
		try {
			switch (state) {
				case 2:
				case 6:
					pendingPin = enteredPin;
					enteredPin = "";
					state++;
					messageView.setText(R.string.com_security_pin_new_confirm);
					updatePinDisplay();
					break;
				case 3:
				case 7:
					if (enteredPin.equals(pendingPin)) {
						savePin(this, table, enteredPin);
						letIn(false);
					} else {
						refuse();
					}
					break;
				default:
					if (isPin(this, "security", enteredPin)) {
						if (state == 1) {
							clearPin(this, "security");
							clearPin(this, "datareset");
							letIn(false);
						} else if (state == 5) {
							state = 6;
							enteredPin = "";
							messageView.setText(R.string.com_security_pin_new);
							updatePinDisplay();
						} else {
							letIn(false);
						}
					} else if (state == 0 && isPin(this, "datareset", enteredPin)) {
						deleteDatabase(getString(R.string.database_name));
						letIn(true);
					} else {
						messageView.setText(R.string.com_security_pin_incorrect);
						refuse();
					}
			}
		} catch (Exception e) {
			ErrorLogger.showError(e, this);
		}
	}

	/**
	 * A wrong PIN: the keypad waits (PinCheckTask), then takes a new one.
	 */
	private void refuse() {
		keypadView.setEnabled(false);
		new PinCheckTask(this, waitMillis).execute();
	}

	private void letIn(boolean dataReset) {
		PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("validateLastTime", StringUtils.now()).commit();
		Intent data = new Intent();
		if (dataReset) {
			data.putExtra("DataReset", true);
		}
		setResult(RESULT_OK, data);
		finish();
	}
}
