/*
 * Loads list data off the main thread; the mode decides which host activity is expected and what
 * is returned. Mode 0 builds the profile menu for AttendanceListActivity, mode 1 builds the group
 * choices for MainActivity, and any other mode builds the group choices for PublisherListActivity.
 * Each branch opens its own AppDatabase and closes it in a finally block. Errors are logged, not
 * rethrown.
 */
package app.report;

import android.database.Cursor;

import com.service.secretary.AttendanceListActivity;
import com.service.secretary.MainActivity;
import com.service.secretary.PublisherListActivity;
import com.service.secretary.R;
import com.service.secretary.preferences.ExportS1Preference;

import app.db.ContactGroup;
import app.security.auth.SecureBaseActivity;
import app.ui.ChoiceItem;
import app.util.ErrorLogger;
import app.content.AsyncLoader;

import java.util.ArrayList;

public final class ListLoadTask extends AsyncLoader
{
	public final int mode;
	public final SecureBaseActivity host;

	public ListLoadTask(SecureBaseActivity context, int mode)
	{
		super(context);
		this.mode = mode;
		this.host = context;
	}

	@Override
	public final Object loadInBackground()
	{
		switch (this.mode) {
		case 0:
			ArrayList<ContactGroup> groups = new ArrayList<ContactGroup>();
			// Mode 0 requires the host to be an AttendanceListActivity; with any other host the
			// cast throws.
			AttendanceListActivity activity = (AttendanceListActivity) this.host;
			AppDatabase dbs = new AppDatabase(activity, true);
			Cursor cursor = null;
			try {
				dbs.open();
				// Fixed entries come first, then one entry for each stored profile, then the
				// create entry, an entry built with no arguments, and the files entry. This keeps
				// the profile rows between the template row and the create row.
				groups.add(new ContactGroup(activity.getString(R.string.last_attendance_entered), 0));
				groups.add(new ContactGroup(activity.getString(R.string.total)));

				String templateName = activity.getString(R.string.template_name);
				groups.add(new ContactGroup(0, R.drawable.file_generic, templateName));

				cursor = dbs.getProfiles(false, false);
				// A null or empty cursor only skips the profile rows; the entries around them are
				// still added.
				if ((cursor != null) && (cursor.moveToFirst())) {
					int idName = cursor.getColumnIndex("_id");
					int idTitle = cursor.getColumnIndex("Name");
					do {
						groups.add(new ContactGroup((int) cursor.getLong(idName), R.drawable.document2, cursor.getString(idTitle)));
					} while (cursor.moveToNext());
				}
				groups.add(new ContactGroup(-2, R.drawable.plus, activity.getString(R.string.attendance_new_create)));
				groups.add(new ContactGroup());
				groups.add(new ContactGroup(-4, R.drawable.share, activity.getString(R.string.files_manager)));
			} catch (Exception ex) {
				ErrorLogger.logError(ex, activity);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				dbs.close();
			}
			return groups;
		case 1:
			MainActivity main = (MainActivity) this.host;
			AppDatabase db = new AppDatabase(main, true);
			try {
				db.open();
				ArrayList<ChoiceItem> list = db.getGroups(false);
				if (!list.isEmpty()) {
					ChoiceItem item = list.get(0);
					// The first group gets the congregation name as its description, with the
					// template name string passed as the second argument.
					item.description = ExportS1Preference.getCongregationName(main, main.getString(R.string.template_name));
					// The last element is dropped only after the list is known to be non-empty, so
					// remove never receives index -1.
					list.remove(list.size() - 1);
				}
				return list;
			} catch (Exception e) {
				ErrorLogger.logError(e, this.context);
				// Unlike mode 0, a failure here returns null rather than a partial list.
				return null;
			} finally {
				db.close();
			}
		default:
			PublisherListActivity publisherActivity = (PublisherListActivity) this.host;
			AppDatabase publisherDb = new AppDatabase(publisherActivity, true);
			try {
				publisherDb.open();
				return publisherDb.getGroups(true);
			} catch (Exception e) {
				ErrorLogger.logError(e, this.context);
				return null;
			} finally {
				publisherDb.close();
			}
		}
	}
}
