// Stand-in for androidx.viewpager.widget.ViewPager: shows its adapter's current page (the page's
// fragment view, in the pager itself); setCurrentItem switches pages and tells the listener.
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import pager.PageChangeListener;
import pager.PagerAdapterBase;

public class ViewPager extends FrameLayout {
	private PagerAdapterBase adapter;
	private PageChangeListener listener;
	private int curItem;
	private int shownItem = -1;
	private Object shownPage;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}
	};

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(PagerAdapterBase adapter) {
		if (this.adapter != null) {
			synchronized (this.adapter) {
				this.adapter.viewPagerObserver = null;
			}
			if (shownPage != null) {
				this.adapter.startUpdate(this);
				this.adapter.destroyItem(this, shownItem, shownPage);
				this.adapter.finishUpdate();
			}
			shownPage = null;
			shownItem = -1;
			curItem = 0;
		}
		this.adapter = adapter;
		if (adapter != null) {
			synchronized (adapter) {
				adapter.viewPagerObserver = observer;
			}
			populate();
		}
	}

	public void setOnPageChangeListener(PageChangeListener listener) {
		this.listener = listener;
	}

	public int getCurrentItem() {
		return curItem;
	}

	/**
	 * Shows this page; the listener hears of it when the page changes.
	 */
	public void setCurrentItem(int item) {
		if (adapter == null || adapter.getCount() <= 0) {
			return;
		}
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		if (item == curItem && shownPage != null) {
			return;
		}
		boolean changed = item != curItem;
		curItem = item;
		populate();
		if (changed && listener != null) {
			listener.onPageSelected(item);
		}
	}

	private void populate() {
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		if (count <= 0) {
			return;
		}
		curItem = Math.max(0, Math.min(curItem, count - 1));
		if (shownPage != null && shownItem == curItem) {
			return;
		}
		adapter.startUpdate(this);
		if (shownPage != null) {
			adapter.destroyItem(this, shownItem, shownPage);
			shownPage = null;
		}
		shownPage = adapter.instantiateItem(this, curItem);
		shownItem = curItem;
		adapter.finishUpdate();
	}
}
