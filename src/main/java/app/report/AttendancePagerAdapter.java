/*
 * Supplies the tabs of the attendance screen and keeps handles on the two fragments it makes, so
 * both can be reloaded together. groupKey, option, filter, otherFilter and orderAsc must be set
 * before the pager asks for a fragment, because createFragment copies them into each new one.
 * filter must be non-null when tab 0 is built, and otherFilter when tab 1 is built, since copy()
 * is called on them. reloadFragments restarts each existing tab's loader from that fragment's own
 * state.
 */
package app.report;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.service.secretary.AttendanceListActivity;

import app.db.ContactGroup;
import app.db.TabPagerAdapter;
import app.loader.LoaderCallbacks;
import app.loader.LoaderManager;
import app.loader.LoaderManagerImpl;
import app.ui.DateValue;
import app.ui.LoaderFragment;

/**
 * Tab 0 is the attendance list, tab 1 is the attendance card and chart, and any other position
 * gets an empty Fragment.
 */
public final class AttendancePagerAdapter extends TabPagerAdapter {
    public AttendanceSummaryFragment summaryFragment = null;
    public AttendanceFragment chartFragment = null;

    public ContactGroup groupKey;

    public long option;
    public DateValue filter;
    public DateValue otherFilter;
    public boolean orderAsc;

    public AttendancePagerAdapter(AttendanceListActivity activity, ViewPager viewPager, ContactGroup groupKey) {
        super(activity, viewPager);

        this.groupKey = groupKey;
    }

    @Override
    public final Fragment createFragment(int position) {
        switch (position) {
            case 0:
                {
                    AttendanceSummaryFragment fragment = new AttendanceSummaryFragment();
                    summaryFragment = fragment;
                    fragment.groupKey = this.groupKey;
                    // option is held as a long here and narrowed to int for both fragments.
                    fragment.option = (int) this.option;
                    fragment.filter = this.filter.copy();
                    fragment.orderAsc = this.orderAsc;
                    return summaryFragment;
                }
            case 1:
                {
                    AttendanceFragment fragment = new AttendanceFragment();
                    chartFragment = fragment;
                    fragment.group = this.groupKey;
                    fragment.option = (int) this.option;
                    // The chart tab gets otherFilter, not filter. Its orderAsc is left unset.
                    fragment.day = this.otherFilter.copy();
                    return chartFragment;
                }
            default:
                return new Fragment();
        }
    }

    @Override
    public final void destroyFragment(int id, Fragment fragment) {
        // The fragment passed in is stored rather than cleared, so each handle keeps pointing at
        // the last fragment seen for its position and reloadFragments can still reach it.
        switch (id) {
            case 0:
                summaryFragment = (AttendanceSummaryFragment) fragment;
                break;
            case 1:
                chartFragment = (AttendanceFragment) fragment;
                break;
            default:
        }
    }

    public final void reloadFragments() {
        if (summaryFragment != null) {
            // The summary tab restarts from a state built from its own fields, not from this
            // adapter's fields.
            summaryFragment.restartLoading(summaryFragment.createState());
        }

        if (chartFragment != null) {
            Bundle state = chartFragment.buildState();
            LoaderFragment callbacks = chartFragment.callbacks;

            // The chart tab is reloaded only once its callbacks are set.
            if (callbacks != null) {
                LoaderManagerImpl manager = LoaderManager.getInstance(chartFragment);
                // A running loader 0 is destroyed before initLoader. forceLoad is then called on
                // the returned loader, so a fresh load starts with the state built just above.
                if (manager.hasRunningLoaders()) {
                    manager.destroyLoader(0);
                }

                manager.initLoader(0, state, (LoaderCallbacks) callbacks).forceLoad();
            }
        }
    }
}
