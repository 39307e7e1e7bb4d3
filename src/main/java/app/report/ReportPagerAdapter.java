/*
 * Supplies the two report pages of a ViewPager: a CongregationReportFragment at position 0 and a
 * ReportFragment at position 1, each started from the adapter's current period and group id. The
 * adapter keeps the current fragment of each page and one reload flag per page. Callers change
 * groupId or reportPeriod and set a flag. The next destroyFragment call for that position then
 * brings the fragment up to date and restarts its loader 0.
 */
package app.report;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.service.secretary.MainActivity;

import app.ui.DateValue;
import app.loader.LoaderCallbacks;
import app.loader.LoaderManager;
import app.ui.LoaderFragment;
import app.db.TabPagerAdapter;

public final class ReportPagerAdapter extends TabPagerAdapter
{
    /**
     * groupId and reportPeriod are the values new pages start from and that destroyFragment
     * compares against. reportPeriod must be set before the first page is created.
     */
    public long groupId;
    public DateValue reportPeriod;

    public CongregationReportFragment firstFragment = null;
    public ReportFragment secondFragment = null;

    /**
     * Callers set these flags to request a reload; destroyFragment checks and clears them.
     */
    public boolean firstNeedsReload = false;
    public boolean secondNeedsReload = false;

    public ReportPagerAdapter(
            MainActivity activity
            , ViewPager pager
    ) {
        super(activity, pager);
    }

    @Override
    public Fragment createFragment(int position) {
        // Only positions 0 and 1 get report pages, and each is also kept in its field for later
        // reloads. Any other position gets an empty Fragment.
        switch (position) {
            case 0:
                firstFragment = new CongregationReportFragment();
                firstFragment.month = reportPeriod.copy();
                firstFragment.groupId = groupId;
                return firstFragment;
            case 1:
                secondFragment = new ReportFragment();
                secondFragment.month = reportPeriod.copy();
                secondFragment.groupId = groupId;
                return secondFragment;
        }
        // Fragmentele default
        return new Fragment();
    }

    /**
     * The fragment reference is stored back here. When its flag is set and the period or group
     * changed, the fragment reloads.
     */
    @Override
    public void destroyFragment(int position, Fragment fragment) {
        switch (position) {
            case 0:
                firstFragment = (CongregationReportFragment) fragment;
                if (firstNeedsReload) {
                    long groupId = this.groupId;
                    DateValue dateValue = this.reportPeriod;
                    // A reload happens only when the date or the group differs from the
                    // adapter's current values.
                    if (!firstFragment.month.isSame(dateValue) || firstFragment.groupId != groupId) {
                        firstFragment.month = dateValue.copy();
                        firstFragment.groupId = groupId;
                        // The state is built after month and groupId are updated, so the restarted
                        // loader receives the new values.
                        Bundle bundle = firstFragment.buildState();
                        LoaderFragment callbacks = firstFragment.callbacks;
                        // Without callbacks no loader is restarted, but the new date and group
                        // are still stored on the fragment.
                        if (callbacks != null) {
                            LoaderManager controller = LoaderManager.getInstance(firstFragment);
                            // Any running load for this fragment is destroyed before the restart,
                            // and forceLoad then starts the new load at once.
                            if (controller.hasRunningLoaders())
                                controller.destroyLoader(0);
                            controller.restartLoader(0, bundle, (LoaderCallbacks) callbacks).forceLoad();
                        }
                    }
                    // The flag is cleared even when nothing changed, so one request leads to at
                    // most one check.
                    firstNeedsReload = false;
                }
                break;
            case 1:
                secondFragment = (ReportFragment) fragment;
                if (secondNeedsReload) {
                    final long groupId = this.groupId;
                    final DateValue reportPeriod = this.reportPeriod;
                    // Follows the same steps as position 0, for the ReportFragment page.
                    if (!secondFragment.month.isSame(reportPeriod) || secondFragment.groupId != groupId) {
                        secondFragment.month = reportPeriod.copy();
                        secondFragment.groupId = groupId;
                        Bundle bundle = secondFragment.buildState();
                        LoaderFragment callbacks = secondFragment.callbacks;
                        if (callbacks != null) {
                            LoaderManager controller = LoaderManager.getInstance(secondFragment);
                            if (controller.hasRunningLoaders())
                                controller.destroyLoader(0);
                            controller.restartLoader(0, bundle, (LoaderCallbacks) callbacks).forceLoad();
                        }
                    }
                    secondNeedsReload = false;
                }
                break;
        }
    }
}
