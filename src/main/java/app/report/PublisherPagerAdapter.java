/*
 * Tab adapter for the publisher detail screen that builds each tab's fragment from the argument
 * bundle kept as savedState. The report and chart tabs also take a month and an option, which the
 * owner sets on this adapter before those tabs are created. Each created or destroyed fragment is
 * stored in its tab's field, so the owner can reach the current instances.
 */
package app.report;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.service.secretary.PublisherDetailActivity;
import app.db.TabPagerAdapter;
import app.ui.DateValue;

/**
 * Tab 0 is info, tab 1 is the publisher report list and tab 2 its chart; any other position
 * gets a blank Fragment. The created fragments are kept in fields.
 */
public final class PublisherPagerAdapter extends TabPagerAdapter {

    public int reportOption;
    public int chartOption;
    public DateValue reportMonth;
    public DateValue chartMonth;
    public InfoFragment infoFragment;
    public PublisherReportFragment reportFragment;
    public PublisherChartFragment chartFragment;

    public PublisherPagerAdapter(PublisherDetailActivity activity, ViewPager pager, Bundle arguments) {
        super(activity, pager);
        infoFragment = null;
        reportFragment = null;
        chartFragment = null;
        // Tabs 1 and 2 read "_id" and "FullName" from this bundle, and tab 0 receives the bundle
        // itself as its arguments.
        savedState = arguments;
    }

    @Override
    public final Fragment createFragment(int position) {

        switch (position) {
            case 0: {
                final InfoFragment fragment = new InfoFragment();
                infoFragment = fragment;
                fragment.setArguments(savedState);
                return infoFragment;
            }
            case 1: {
                final PublisherReportFragment fragment = new PublisherReportFragment();
                reportFragment = fragment;

                Bundle args = savedState;
                final DateValue month = this.reportMonth;
                int option = reportOption;

                // Only the report tab folds these four negative options into 10; the chart tab
                // passes chartOption on unchanged.
                if (option == -36 || option == -24 || option == -12 || option == -6) {
                    option = 10;
                }

                fragment.publisherId = args.getLong("_id");
                fragment.fullName = args.getString("FullName");
                // reportMonth must be set before tab 1 is created, or copy throws
                // NullPointerException. The same holds for chartMonth and tab 2.
                fragment.dateRange = month.copy();
                fragment.option = option;
                return reportFragment;
            }
            case 2: {
                final PublisherChartFragment fragment = new PublisherChartFragment();
                chartFragment = fragment;

                Bundle args = savedState;
                final DateValue month = this.chartMonth;
                final int option = chartOption;

                fragment.publisherId = args.getLong("_id");
                fragment.fullName = args.getString("FullName");
                fragment.filter = month.copy();
                fragment.option = option;
                return chartFragment;
            }

        }

        // Positions above 2 get a blank Fragment that is stored nowhere, and destroyFragment
        // ignores them.
        return new Fragment();
    }

    @Override
    public final void destroyFragment(int position, Fragment fragment) {
        switch (position) {
            case 0:
                // Each field is set to the fragment passed in rather than cleared, so it still
                // points at that instance after destruction.
                infoFragment = (InfoFragment) fragment;
                break;
            case 1:
                reportFragment = (PublisherReportFragment) fragment;
                break;
            case 2:
                chartFragment = (PublisherChartFragment) fragment;
        }

    }

}
