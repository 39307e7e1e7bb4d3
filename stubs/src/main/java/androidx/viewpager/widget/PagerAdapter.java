// Stand-in for androidx.viewpager.widget.PagerAdapter with androidx.fragment.app
// .FragmentPagerAdapter's page handling: each page is a fragment, added to the pager (tagged by
// pager id and position) the first time it is made and detached when the pager takes it down.
package androidx.viewpager.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class PagerAdapter {
	public final DataSetObservable observable = new DataSetObservable();
	/**
	 * The pager's own observer, told when the pages change.
	 */
	public DataSetObserver viewPagerObserver;

	public abstract int getCount();

	/**
	 * Makes the fragment of a page shown for the first time.
	 */
	public abstract Fragment createFragment(int position);

	/**
	 * Told of the fragment that now shows a page, new or found again in the manager.
	 */
	public abstract void destroyFragment(int position, Fragment fragment);

	/**
	 * Takes a page's fragment down once another page is shown.
	 */
	public abstract void detachFragment(Fragment fragment);

	public void startUpdate(ViewPager viewPager) {
	}

	public void finishUpdate() {
	}

	public CharSequence getPageTitle(int position) {
		return null;
	}

	public Object instantiateItem(ViewPager container, int position) {
		FragmentManager manager = findActivity(container.getContext()).getSupportFragmentManager();
		Fragment fragment = manager.findFragmentByTag(pageTag(container, position));
		FragmentTransaction transaction = manager.beginTransaction();
		if (fragment != null) {
			transaction.attach(fragment);
		} else {
			fragment = createFragment(position);
			transaction.add(container.getId(), fragment, pageTag(container, position));
		}
		transaction.commitNowAllowingStateLoss();
		destroyFragment(position, fragment);
		return fragment;
	}

	public void destroyItem(ViewPager container, int position, Object object) {
		detachFragment((Fragment) object);
	}

	private static String pageTag(ViewPager container, int position) {
		return "android:switcher:" + container.getId() + ":" + position;
	}

	private static FragmentActivity findActivity(Context context) {
		while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return (FragmentActivity) context;
	}
}
