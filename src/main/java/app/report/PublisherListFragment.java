package app.report;

import android.os.Bundle;

import com.service.secretary.R;

import java.util.ArrayList;
import java.util.Arrays;

import app.content.AsyncLoader;
import app.content.AsyncCursorLoader;
import app.db.IndexedCursorAdapter;
import app.ui.CursorListFragment;
import app.ui.DateValue;
import app.ui.ReloadableList;

/**
 * The publisher list of PublisherListActivity (its settings): the group's publishers by name, as
 * the list's mode, option, month and filter choose them, and the name searched.
 */
public final class PublisherListFragment extends CursorListFragment implements ReloadableList {
	public int option;
	public int listMode;
	public int filter;
	public DateValue month;

	/**
	 * The month's reports that keep a publisher in the list: 1 reported, -1 not reported, 0 all.
	 * Mode 2 lists the reminders due; modes 1 and 6 with the filter keep those who reported (of a
	 * service year, those active up to its month).
	 */
	public int getReported() {
		if (listMode == 2) {
			return -1;
		}
		return (listMode == 1 || listMode == 6) && filter == R.id.menu_filter_publishers ? 1 : 0;
	}

	@Override
	public void readExtras(Bundle state) {
		option = state.getInt("Option");
		listMode = state.getInt("ListMode");
		filter = state.getInt("Filter");
		month = new DateValue(state);
	}

	@Override
	public void writeExtras(Bundle state) {
		state.putInt("Option", option);
		state.putInt("ListMode", listMode);
		state.putInt("Filter", filter);
		state.putInt("Reported", getReported());
		month.writeTo(state);
	}

	@Override
	public void onViewReady() {
		fastScroll = true;
		listView.setFastScrollEnabled(true);
		IndexedCursorAdapter adapter = new IndexedCursorAdapter(context, R.layout.row_publisher,
				new ArrayList<>(Arrays.asList("FullName", applications() ? AppDatabase.COLUMN_PERIOD : "GroupDesc")),
				new ArrayList<>(Arrays.asList(android.R.id.text1, android.R.id.text2)), "FullName");
		adapter.viewBinder = new PublisherRowBinder((com.service.secretary.PublisherListActivity) context);
		setAdapter(adapter);
		startLoading(createState());
	}

	@Override
	public AsyncLoader onCreateLoader(int id, Bundle args) {
		return new PublisherListLoader(this, args);
	}

	/**
	 * Whether the list shows the month's pioneer applications (mode 5 without multi-selection).
	 */
	public boolean applications() {
		return listMode == 5 && !multiSelect;
	}

	/**
	 * Redraws the rows, e.g. after the contacts' photos were read again.
	 */
	public void reload() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Loads the list from the state bundle (createState) off the main thread.
	 */
	public static final class PublisherListLoader extends AsyncCursorLoader {
		public final Bundle args;

		public PublisherListLoader(PublisherListFragment list, Bundle args) {
			super(list.context);
			this.args = args;
		}

		@Override
		public Object loadInBackground() {
			AppDatabase db = new AppDatabase(context, true);
			try {
				db.open();
				// mode 5 lists the month's applications, and chooses publishers for new ones
				android.database.Cursor cursor = args.getInt("ListMode") == 5 && !args.getBoolean("ForMultiSelection")
						? db.queryApplications(args.getLong("idGroup"), new DateValue(args), args.getString("Search"))
						: db.queryPublishers(args.getLong("idGroup"), args.getInt("Option"), new DateValue(args),
								args.getInt("Reported"), args.getString("Search"));
				cursor.getCount();
				return cursor;
			} finally {
				db.close();
			}
		}
	}
}
