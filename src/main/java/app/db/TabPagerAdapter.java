/*
 * Drives a ViewPager whose pages are fragments made by subclasses through createFragment and
 * destroyFragment, while the tab list (id, index, title) lives here and serves counts, titles and
 * id lookups. Fragment detaches are batched into one transaction that finishUpdate commits
 * synchronously, guarded so a nested call does not commit again. onPageSelected routes page
 * changes to the screen held in tabHost, using suppressNextSelect from selectTab to tell
 * programmatic switches from swipes. clearTabs stores the current page under LastTab in the
 * default shared preferences before emptying the list.
 */
package app.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.security.auth.SecureBaseActivity;

import com.service.secretary.AttendanceListActivity;
import com.service.secretary.PublisherDetailActivity;
import com.service.secretary.R;

import app.events.DataClickListener;

import pager.OverlayView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class TabPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    /**
     * True while finishUpdate commits; a re-entrant finishUpdate in that window skips the commit
     * and only drops the pending transaction.
     */
    public boolean executing;
    public final FragmentManager fragmentManager;
    public Bundle savedState;
    /**
     * Pending transaction shared by detachFragment and finishUpdate; null when nothing is queued.
     */
    public FragmentTransaction curTransaction = null;
    public Fragment currentPrimary = null;
    public final ArrayList<PagerTab> tabs = new ArrayList<>();
    /**
     * Counts addTab calls and is reset by clearTabs; getCount uses the list size instead.
     */
    public int tabCount = 0;
    public final ViewPager pager;
    public final ActionBar actionBar = null;
    public boolean pendingInit = true;
    public boolean suppressNextSelect = false;
    public DataClickListener tabHost;
    public final AppCompatActivity activity;

    public TabPagerAdapter(SecureBaseActivity secureBaseActivity, ViewPager viewPager) {
        this.activity = secureBaseActivity;
        this.fragmentManager = secureBaseActivity.getSupportFragmentManager();
        this.pager = viewPager;
        viewPager.setAdapter(this);
        this.pager.setOnPageChangeListener(this);
        ActionBar supportActionBar = secureBaseActivity.getSupportActionBar();
        if (supportActionBar != null) {
            // Zero elevation removes the action bar's shadow above the pager.
            supportActionBar.setElevation(0);
        }
    }

    @Override // PagerAdapter
    public final void detachFragment(Fragment fragment) {
        // Opened lazily, so several detaches during one pager update share a single commit.
        if (this.curTransaction == null) {
            this.curTransaction = this.fragmentManager.beginTransaction();
        }
        FragmentTransaction curTransaction = this.curTransaction;
        curTransaction.detach(fragment);
        // Forgetting a detached primary keeps currentPrimary from pointing at a fragment that is
        // no longer shown.
        if (fragment.equals(this.currentPrimary)) {
            this.currentPrimary = null;
        }
    }

    @Override // PagerAdapter
    public final void finishUpdate() {
        FragmentTransaction curTransaction = this.curTransaction;
        if (curTransaction != null) {
            // The finally resets the guard even when the commit throws, so later updates can still
            // commit.
            if (!this.executing) {
                try {
                    this.executing = true;
                    // Commits immediately and tolerates saved instance state, so detaches made
                    // after onSaveInstanceState do not throw.
                    curTransaction.commitNowAllowingStateLoss();
                } finally {
                    this.executing = false;
                }
            }
            // Cleared in both branches so the next update starts a fresh transaction.
            this.curTransaction = null;
        }
    }

    @Override // PagerAdapter
    public final String getPageTitle(int position) {
        // Walks the list to the position; an index outside 0..size-1 yields null instead of
        // throwing.
        Iterator<PagerTab> it = this.tabs.iterator();
        int index = 0;
        while (it.hasNext()) {
            PagerTab next = it.next();
            if (position == index) {
                return next.title;
            }
            index++;
        }
        return null;
    }

    @Override // PagerAdapter
    public final int getCount() {
        return this.tabs.size();
    }

    @Override // PagerAdapter
    public final void startUpdate(ViewPager viewPager) {
        // The pager must have a real id, or this throws.
        if (viewPager.getId() != View.NO_ID) {
            return;
        }
        throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
    }

    public final void clearTabs() {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
        // The current page index is stored before the list is emptied, since afterwards the pager
        // position no longer maps to a tab.
        edit.putInt("LastTab", this.pager.getCurrentItem());
        edit.apply();
        this.tabs.clear();
        this.tabCount = 0;
        ActionBar actionBar = this.actionBar;
        if (actionBar != null) {
            actionBar.removeAllTabs();
        }
    }

    /**
     * When keepOverlay is false the overlay is hidden. suppressNextSelect marks the
     * resulting onPageSelected as programmatic, and onPageSelected resets it.
     */
    public final void selectTab(int position, boolean keepOverlay) {
        if (!keepOverlay) {
            ((OverlayView) this.activity.findViewById(R.id.overlay)).setVisibility(View.GONE);
        }
        this.pendingInit = false;
        this.suppressNextSelect = true;
        this.pager.setCurrentItem(position);
        // After the switch, the pager's observer (when attached) and the shared observable are
        // both told the data changed; the observer field is read under the adapter's lock.
        synchronized (this) {
            DataSetObserver dataSetObserver = this.viewPagerObserver;
            if (dataSetObserver != null) {
                dataSetObserver.onChanged();
            }
        }
        this.observable.notifyChanged();
    }

    public final void addTabFromResource(int titleResId, int tabId) {
        addTab(tabId, this.activity.getString(titleResId));
    }

    public final void addTab(int tabId, String title) {
        // The index is the list size at insertion, so indexes follow insertion order while ids are
        // whatever the caller passes and may repeat.
        PagerTab tab = new PagerTab(tabId, this.tabs.size(), title);
        this.tabCount++;
        this.tabs.add(tab);
        ActionBar actionBar = this.actionBar;
        if (actionBar != null) {
            actionBar.newTab();
            throw new ClassCastException();
        }
    }

    public final int getCurrentTabId() {
        PagerTab tabAt = getTabAt(this.pager.getCurrentItem());
        // A missing tab, for example with an empty list, also yields 0, so 0 serves both as a real
        // id and as "none".
        if (tabAt == null) {
            return 0;
        }
        return tabAt.id;
    }

    public final int indexOfTabId(int tabId) {
        // Linear search by id; duplicate ids return the first match and an unknown id returns -1.
        Iterator<PagerTab> it = this.tabs.iterator();
        int index = 0;
        while (it.hasNext()) {
            if (it.next().id == tabId) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public abstract Fragment createFragment(int position);

    public abstract void destroyFragment(int position, Fragment fragment);

    /**
     * Same walk as getPageTitle; positions outside the list give null.
     */
    public final PagerTab getTabAt(int position) {
        int index = 0;
        Iterator<PagerTab> it = this.tabs.iterator();
        while (it.hasNext()) {
            PagerTab next = it.next();
            int nextIndex = index + 1;
            if (index == position) {
                return next;
            }
            index = nextIndex;
        }
        return null;
    }

    @Override // ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int state) {
    }

    @Override // ViewPager.OnPageChangeListener
    public final void onPageSelected(int pos) {
        boolean active = true;
        if (!this.pendingInit) {
            ActionBar actionBar = this.actionBar;
            if (actionBar != null) {
                actionBar.setSelectedNavigationItem(pos);
                throw null;
            }
        }
        if (this.tabHost != null) {
            // Pages without a tab are treated as tab id 0.
            int tabId = getTabAt(pos) == null ? 0 : getTabAt(pos).id;
            boolean suppressed = this.suppressNextSelect;
            int kind = this.tabHost.kind;
            // A kind of 16 takes the AttendanceListActivity path; every other kind casts the
            // target to PublisherDetailActivity.
            switch (kind) {
                case 16:
                    AttendanceListActivity attendanceListActivity = (AttendanceListActivity) this.tabHost.target;
                    // Tab id 0 shows the tab menu item, tab id 1 hides it, and other ids leave it
                    // unchanged.
                    if (tabId != 0) {
                        if (tabId == 1) {
                            MenuItem menuItem = attendanceListActivity.tabMenuItem;
                            if (menuItem != null) {
                                menuItem.setVisible(false);
                            }
                        }
                    } else {
                        MenuItem menuItem = attendanceListActivity.tabMenuItem;
                        if (menuItem != null) {
                            menuItem.setVisible(true);
                        }
                    }
                    // Only a swipe, not a selectTab switch, to page 0 records learned_detail in
                    // the attendance preferences; the in-memory flag stops repeat writes.
                    if (!suppressed && pos == 0 && !attendanceListActivity.learnedDetail) {
                        SharedPreferences.Editor edit = attendanceListActivity.getSharedPreferences("attendance", Context.MODE_PRIVATE).edit();
                        edit.putBoolean("learned_detail", true);
                        edit.apply();
                        attendanceListActivity.learnedDetail = true;
                        break;
                    }
                    break;
                default:
                    PublisherDetailActivity publisherDetailActivity = (PublisherDetailActivity) this.tabHost.target;
                    publisherDetailActivity.onTabChanged(tabId);
                    // The quote view is active only on tab id 1; for example tab id 2 calls
                    // onTabChanged(2) and then setActive(false).
                    if (tabId != 1) {
                        active = false;
                    }
                    publisherDetailActivity.quoteView.setActive(active);
                    break;
            }
        }
        // Cleared even when tabHost is null, so a later swipe is not mistaken for a programmatic
        // switch.
        this.suppressNextSelect = false;
    }

    @Override // ViewPager.OnPageChangeListener
    public final void onPageScrolled(float position, int positionOffsetPixels) {
    }
}
