/*
 * Loads report data once per instance and caches it in result, so later loads return the same
 * object without opening the database. Mode 0 asks for totals, and every other mode asks for a
 * report list. Both use the date, Option and idGroup taken from the arguments.
 */
package app.report;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.ui.DateValue;
import app.ui.DeferredLoader;

/**
 * Loads the report data for the detail screens.
 */
public final class ReportLoader extends DeferredLoader {

	public final int mode;

	public final DateValue params;

	public final int option;

	public final long groupId;

	public final FragmentActivity fragment;

	/** Cached result of the first load. */
	public Object result;

	/**
	 * args must not be null. A missing Option or idGroup is read as 0 by Bundle.
	 */
	public ReportLoader(final FragmentActivity fragment, final Bundle args, final int mode) {
		super(fragment);

		this.mode = mode;
		this.fragment = fragment;
		this.result = null;
		this.params = new DateValue(args);
		this.option = args.getInt("Option");
		this.groupId = args.getLong("idGroup");
	}

	@Override
	public Object loadInBackground() {
		Object myResult = null;

		switch (mode) {
			case 0: {
				myResult = (MonthTotals) result;
				if (myResult == null) {
					final AppDatabase db = new AppDatabase(fragment, true);

					try {
						db.open();

						// If the query throws, result stays null and the exception propagates
						// after the database is closed.
						myResult = db.getReportTotals(option, groupId, params, false);
						this.result = myResult;
					} finally {
						db.close();
					}
				}
				break;
			}
			default: {
				myResult = (ReportData) result;
				if (myResult == null) {
					final AppDatabase db = new AppDatabase(fragment, true);

					try {
						db.open();

						myResult = db.getReportList(params, option, groupId);
						this.result = myResult;
					} finally {
						db.close();
					}
				}
				break;
			}
		}
		return myResult;
	}
}
