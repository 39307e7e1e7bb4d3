/*
 * Checks the newly baptized reminder from start to finish. Only Ann gets a baptism date, one month
 * before today. Starting the main screen then posts notification 3728 on the ReminderBaptized
 * channel, titled with her name alone. The notification's first action reopens the main screen on
 * a dialog showing the name. Its positive button cancels the notification, and a later start posts
 * none at all.
 */
package com.service.secretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.text.StringUtils;
import app.ui.DateValue;

/**
 * The reminder of the newly baptized: posted on the app's start, turned off on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BaptizedReminderTest {

	@Test
	public void theReminderIsPostedAndTurnedOff() {
		long ann = PublisherSaveActivityTest.add(35, "Ann", "Smith", null);
		PublisherSaveActivityTest.add(35, "Bob", "Jones", null);
		DateValue baptism = StringUtils.today();
		baptism.addMonths(-1);
		Screen.query("UPDATE publishers SET YearBapt = ?, MonthBapt = ?, DayBapt = ? WHERE _id = ?",
				baptism.year, baptism.month, baptism.day, ann);
		MainActivity main = Screen.start();
		NotificationManager notifications = main.getSystemService(NotificationManager.class);
		Notification reminder = shadowOf(notifications).getNotification(3728);
		assertEquals("ReminderBaptized", reminder.getChannelId());
		assertEquals(main.getString(R.string.loc_newly_baptized) + ": Ann Smith", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		// The action's pending intent is read back through its shadow and used to build a second
		// main activity.
		Intent show = shadowOf(reminder.actions[0].actionIntent).getSavedIntent();
		Robolectric.buildActivity(MainActivity.class, show).setup();
		Screen.settle();
		AlertDialog dialog = Screen.dialog();
		assertEquals("Ann Smith", shadowOf(dialog).getMessage().toString());
		Screen.press(DialogInterface.BUTTON_POSITIVE);
		assertNull(shadowOf(notifications).getNotification(3728));

		Screen.start();
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}
}
