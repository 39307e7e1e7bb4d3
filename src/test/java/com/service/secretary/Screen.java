package com.service.secretary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.report.AppDatabase;

/**
 * Test helpers: starts the app, lets background work and the main looper settle, reads the texts a
 * view shows, presses the latest dialog and reads the app's database.
 */
public final class Screen {

	public static MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return activity;
	}

	public static void settle() {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The texts of the visible text views under the view, in layout order.
	 */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view.isShown()) {
			collect(view, texts);
		}
		return texts;
	}

	/**
	 * Adds the texts of the visible text views under the view (which may be unattached, as an
	 * adapter's row).
	 */
	static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/**
	 * Swipes across the pager, to the left (next page) or to the right.
	 */
	public static void swipe(View pager, boolean left) {
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 3; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], left == (i == 0) ? 300 : 20, 300, 0));
		}
		settle();
	}

	/**
	 * The title of the pager's page in its title strip.
	 */
	public static TextView title(View pager, int page) {
		return (TextView) ((ViewGroup) ((ViewGroup) pager).getChildAt(0)).getChildAt(page);
	}

	/**
	 * Presses the item of the activity's toolbar menu.
	 */
	public static void menu(Activity activity, int id) {
		((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
		settle();
	}

	/**
	 * Lets the app work until done holds.
	 */
	public static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			settle();
		}
		assertTrue(done.getAsBoolean());
	}

	public static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Presses a button of the latest dialog.
	 */
	public static void press(int button) {
		dialog().getButton(button).performClick();
		settle();
	}

	/**
	 * Picks an item of the latest dialog's list.
	 */
	public static void pick(int item) {
		shadowOf(dialog()).clickOnItem(item);
		settle();
	}

	/**
	 * The activity that the caller started for a result with the request code (others are skipped).
	 */
	public static ShadowActivity.IntentForResult started(Activity caller, int requestCode) {
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		while (started.requestCode != requestCode) {
			started = shadowOf(caller).getNextStartedActivityForResult();
		}
		return started;
	}

	/**
	 * Hands the result of the finished activity to the activity that started it.
	 */
	public static void returnTo(Activity caller, Activity finished) {
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		settle();
	}

	/**
	 * Runs the SQL on the app's database: the cells of each row joined by spaces, the rows by "; ".
	 */
	public static String query(String sql, Object... args) {
		AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication(), false);
		db.open();
		try (Cursor cursor = db.database.rawQuery(sql, app.db.DbUtils.toArgs(args))) {
			StringBuilder rows = new StringBuilder();
			while (cursor.moveToNext()) {
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					rows.append(i > 0 ? " " : rows.length() > 0 ? "; " : "").append(cursor.getString(i));
				}
			}
			return rows.toString();
		} finally {
			db.close();
		}
	}
}
