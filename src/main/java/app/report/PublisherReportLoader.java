/*
 * Reads the publisher id, name, date range and option from the bundle, then loads that publisher's
 * report from the database in the background. The result is kept, so later loads return it without
 * a new query.
 */
package app.report;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import app.ui.DateValue;
import app.ui.DeferredLoader;

/**
 * Loads the report of one publisher once and keeps it for later calls.
 *
 */
public final class PublisherReportLoader extends DeferredLoader {
    public final long publisherId;
    public final String fullName;
    public final DateValue dateRange;
    public final int option;
    public final FragmentActivity activity;
    public PublisherChartData cachedReport;

    public PublisherReportLoader(FragmentActivity activity, Bundle bundle) {
        super(activity);
        this.activity = activity;
        this.cachedReport = null;

        publisherId = bundle.getLong("idPublisher");
        fullName = bundle.getString("FullName");
        dateRange = new DateValue(bundle);
        option = bundle.getInt("Option");
    }

    @Override
    public final Object loadInBackground() {

        // Only the first call queries. The database is closed in finally, even when opening it or
        // the query throws.
        if (cachedReport == null) {
            AppDatabase db = new AppDatabase(activity, true);
            try
            {
                db.open();
                cachedReport = db.loadReport(publisherId, fullName, dateRange, option);
            } finally {
                db.close();
            }
        }
        return cachedReport;
    }
}
