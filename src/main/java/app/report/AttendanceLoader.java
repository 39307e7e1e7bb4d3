/*
 * Background loader that fetches one attendance result for the group, day and option read from its
 * extras, and reuses that result on later loads.
 */
package app.report;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.db.ContactGroup;
import app.ui.DateValue;
import app.ui.DeferredLoader;

public final class AttendanceLoader extends DeferredLoader {
	public final AppDatabase database;
	public final ContactGroup groupKey;
	public final DateValue day;
	public final int option;
	public AttendanceResult result;

	public AttendanceLoader(FragmentActivity context, AppDatabase database, Bundle extras) {
		super(context);
		this.database = database;
		this.result = null;
		this.groupKey = new ContactGroup(extras);
		this.day = new DateValue(extras);
		// A missing Option key reads as 0.
		this.option = extras.getInt("Option");
	}

	@Override
	public final AttendanceResult loadInBackground() {
		if (result == null)
			result = database.loadAttendance(groupKey, day, option);
		return result;
	}
}
