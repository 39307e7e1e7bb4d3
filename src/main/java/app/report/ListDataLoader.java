/*
 * Builds, off the main thread, the ordered entries of a selection list as a SelectionState and
 * records the positions of entries that are updated later. The entries come from string resources,
 * the month given in params, preferences and an AppDatabase query. Fixed entries get negative ids,
 * and each cursor row adds an entry keyed by its _id. The database is opened first and closed in
 * the finally block together with the cursor. Any exception is logged, and the entries built so
 * far are still returned.
 */
package app.report;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.service.common.widgets.ButtonContact;
import com.service.secretary.preferences.ExportPreference;

import java.util.ArrayList;

import app.ui.DateValue;
import app.db.ContactGroup;
import app.content.AsyncLoader;
import app.util.ErrorLogger;
import app.text.StringUtils;
import com.service.secretary.R;

/**
 * Background task that builds the entries of the selection list.
 */
public final class ListDataLoader extends AsyncLoader {

	public final Activity activity;

	public final DateValue params;

	public ListDataLoader(final Activity activity, final DateValue params) {
		super(activity);

		this.activity = activity;
		this.params = params;
	}

	/**
	 * Builds the list entries from the resources, the preferences and the database.
	 * @return the list selection data
	 */
	@Override
	public Object loadInBackground() {
		final Activity activity = this.activity;
		final DateValue params = this.params;
		// This object is returned even when a step below throws, so a failed load yields the
		// entries added before the failure rather than null.
		final SelectionState dataToReturn = new SelectionState();
		dataToReturn.items = new ArrayList<ContactGroup>();

		// Opened inside the try and closed in the finally block, so the connection is released on
		// both the success path and the failure path.
		final AppDatabase db = new AppDatabase(activity, true);
		Cursor topCursor = null;
		try {
			db.open();

			dataToReturn.items.add(new ContactGroup(activity.getString(R.string.loc_app_name), 0));

			// Each index is read from size() just before the add, so it equals the position the
			// new entry takes. Here one header entry is already present, so reportsIndex is 1.
			dataToReturn.reportsIndex = dataToReturn.items.size();
			ContactGroup item = new ContactGroup(-2, activity.getString(R.string.com_app_update), "");
			item.icon = activity.getResources().getDrawable(R.drawable.drawer_update);
			dataToReturn.items.add(item);

			dataToReturn.items.add(new ContactGroup(params.getTitle(activity)));

			// The count of publishers who have not reported. The same number is
			// formatted into the subtitle of the next entry.
			dataToReturn.unreportedCount = db.countUnreported(params);
			final String num = StringUtils.format(activity, activity.getString(R.string.loc_reports_turnedDue_plural),
					String.valueOf(dataToReturn.unreportedCount));
			// After the header, update and title entries the size is 3, so the reminder entry sits
			// at index 3.
			dataToReturn.remindersIndex = dataToReturn.items.size();
			item = new ContactGroup(-5, activity.getString(R.string.loc_reminder_send), num, R.drawable.drawer_reminders);
			dataToReturn.items.add(item);

			// On the normal path the month-open entry lands at index 4 and the month-close entry
			// at index 5.
			dataToReturn.monthOpenIndex = dataToReturn.items.size();
			item = new ContactGroup(-7, R.drawable.drawer_month_open, activity.getString(R.string.loc_month_open));
			dataToReturn.items.add(item);
			dataToReturn.monthCloseIndex = dataToReturn.items.size();
			item = new ContactGroup(-6, R.drawable.drawer_month_close, activity.getString(R.string.loc_month_close));
			dataToReturn.items.add(item);

			final boolean monthClosed = db.isMonthClosed(params);
			// This runs only after both month entries and their indices are in place.
			dataToReturn.setChecked(monthClosed);

			item = new ContactGroup(-8, R.drawable.drawer_adjustments, activity.getString(R.string.loc_adjustments));
			// The index is still read before the add, giving index 6 on the normal path.
			dataToReturn.adjustmentsIndex = dataToReturn.items.size();
			dataToReturn.items.add(item);

			final boolean note = db.hasAdjustments(params);
			// This runs after the adjustments entry and its index exist.
			dataToReturn.setAdjustmentsNote(activity, note);

			// Exactly one of the two S1 variants, id -9 or -10, is added, depending on this
			// setting.
			if (ExportPreference.GetS1Enabled(activity)) {
				item = new ContactGroup(-9, R.drawable.drawer_s1, activity.getString(R.string.loc_S1));
				dataToReturn.items.add(item);
			} else {
				item = new ContactGroup(-10, R.drawable.drawer_s1, activity.getString(R.string.loc_S1_Excel));
				dataToReturn.items.add(item);
			}

			// separator and section header
			dataToReturn.items.add(new ContactGroup());
			dataToReturn.items.add(new ContactGroup(activity.getString(R.string.loc_congregation)));

			item = new ContactGroup(-3, activity.getString(R.string.loc_application_plural),
					activity.getString(R.string.loc_PioneerAux_plural), R.drawable.drawer_applications);

			dataToReturn.items.add(item);

			item = new ContactGroup(-4, activity.getString(R.string.loc_activity_analyse),
					activity.getString(R.string.loc_PioneerReg_plural), R.drawable.drawer_activity_analysis);

			dataToReturn.items.add(item);

			item = new ContactGroup(-15, activity.getString(R.string.loc_analysis_report),
					activity.getString(R.string.loc_congregation), R.drawable.drawer_analysis_report);

			dataToReturn.items.add(item);

			item = new ContactGroup(-11, R.drawable.drawer_congregation_file, activity.getString(R.string.loc_CongregationFile));
			dataToReturn.items.add(item);

			// the meeting attendance
			item = new ContactGroup(-16, com.service.secretary.R.drawable.ic_attendance, activity.getString(com.service.secretary.R.string.attendance));
			dataToReturn.items.add(item);

			// one entry per row of the cursor

			topCursor = db.getContactsCursor();
			// When the cursor is null or has no rows, no section separator or header is added, and
			// the list continues directly with the separator below.
			if ((topCursor != null) && topCursor.moveToFirst()) {

				// separator and section header
				dataToReturn.items.add(new ContactGroup());
				dataToReturn.items.add(new ContactGroup(activity.getString(R.string.pub_Publisher_plural)));

				final int idColumn = topCursor.getColumnIndex("_id");
				final int groupNameColumn = topCursor.getColumnIndex("FullName");
				final int thumbUriColumn = topCursor.getColumnIndex("thumbnailUri");
				// These flags ensure the permission is queried at most once per load, however many
				// rows carry a thumbnail.
				boolean checkPermission = true;
				boolean canShowImage = false;
				do {
					final long id = topCursor.getLong(idColumn);
					final String name = topCursor.getString(groupNameColumn);

					// The row _id is narrowed to int to fit the entry's id.
					item = new ContactGroup((int) id, R.drawable.drawer_publisher, name);

					final boolean hasImage = (!topCursor.isNull(thumbUriColumn));
					if (hasImage) {
						// the permission is checked only once, at the first row with a photo
						if (checkPermission) {
							canShowImage = app.util.AppUtils.hasPermission(activity, Manifest.permission.READ_CONTACTS);
							checkPermission = false;
						}
						if (canShowImage) {
							item.photo = ButtonContact.loadPhoto(activity, Uri.parse(topCursor.getString(thumbUriColumn)));
						}
					}

					dataToReturn.items.add(item);
				} while (topCursor.moveToNext());

				// A request with code 21 is made only when some row had a thumbnail and the
				// permission was found missing. If no row had a photo, nothing is asked.
				if (!checkPermission && !canShowImage) {
					app.util.AppUtils.requestPermission(21, activity, Manifest.permission.READ_CONTACTS);
				}
			}

			dataToReturn.items.add(new ContactGroup());
			item = new ContactGroup(-13, R.drawable.drawer_groups, activity.getString(R.string.pub_ServiceGroup_plural));
			dataToReturn.items.add(item);

			final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
			// Both preferences default to false, so the restore entry appears only when both are
			// explicitly set.
			if (sharedPrefs.getBoolean("prefDBOnlineAccountDefault", false) &&
					sharedPrefs.getBoolean("prefDBOnlineRestoreMenu", false)) {
				item = new ContactGroup(-12, R.drawable.drawer_restore,
						activity.getString(R.string.com_RestoreBackup));
				dataToReturn.items.add(item);
			}
			item = new ContactGroup(-14, R.drawable.drawer_settings, activity.getString(R.string.com_menu_settings_2));
			dataToReturn.items.add(item);
		} catch (Exception e) {
			// After logging, the code falls through to the finally block and the partial result is
			// returned, not rethrown.
			ErrorLogger.logError(e, activity);
		} finally {
			// The cursor stays null when a failure occurs before the query, hence the check.
			if (topCursor != null) {
				topCursor.close();
			}
			db.close();
		}

		return dataToReturn;
	}
}
