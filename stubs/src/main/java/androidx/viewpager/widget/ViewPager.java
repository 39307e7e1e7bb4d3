// Stand-in for androidx.viewpager.widget.ViewPager: shows its adapter's current page (the page's
// fragment view, in the pager itself) and keeps the pages next to it, hidden; setCurrentItem
// switches pages and tells the listener; a horizontal swipe moves one page, and a PagerTabStrip
// that the layout puts in the pager shows the page titles above the pages.
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

public class ViewPager extends LinearLayout {
	/**
	 * Told when the pager's page or scroll state changes.
	 */
	public interface OnPageChangeListener {
		void onPageScrollStateChanged(int state);

		void onPageSelected(int position);

		void onPageScrolled(float position, int positionOffsetPixels);
	}

	private PagerAdapter adapter;
	private OnPageChangeListener listener;
	private int curItem;
	private PagerTabStrip strip;
	private float downX;
	private float downY;
	private final SparseArray<Object> pages = new SparseArray<>();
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
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof PagerTabStrip) {
				strip = (PagerTabStrip) getChildAt(i);
			}
		}
	}

	public void setAdapter(PagerAdapter adapter) {
		if (this.adapter != null) {
			synchronized (this.adapter) {
				this.adapter.viewPagerObserver = null;
			}
			this.adapter.startUpdate(this);
			for (int i = 0; i < pages.size(); i++) {
				this.adapter.destroyItem(this, pages.keyAt(i), pages.valueAt(i));
			}
			this.adapter.finishUpdate();
			pages.clear();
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

	public void setOnPageChangeListener(OnPageChangeListener listener) {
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
		if (item == curItem && pages.get(item) != null) {
			return;
		}
		boolean changed = item != curItem;
		curItem = item;
		populate();
		if (changed && listener != null) {
			listener.onPageSelected(item);
		}
	}

	/**
	 * Makes the current page and its neighbours, takes the others down, and shows the current one.
	 */
	private void populate() {
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		if (count <= 0) {
			return;
		}
		curItem = Math.max(0, Math.min(curItem, count - 1));
		adapter.startUpdate(this);
		for (int i = pages.size() - 1; i >= 0; i--) {
			int item = pages.keyAt(i);
			if (Math.abs(item - curItem) > 1 || item >= count) {
				adapter.destroyItem(this, item, pages.valueAt(i));
				pages.removeAt(i);
			}
		}
		for (int item = Math.max(0, curItem - 1); item <= Math.min(count - 1, curItem + 1); item++) {
			if (pages.get(item) == null) {
				pages.put(item, adapter.instantiateItem(this, item));
			}
		}
		adapter.finishUpdate();
		showCurrent();
		if (strip != null) {
			strip.update(this, adapter, curItem);
		}
	}

	/**
	 * Only the current page's view is visible; a page's view may come after the page is made.
	 */
	private void showCurrent() {
		for (int i = 0; i < pages.size(); i++) {
			View view = ((Fragment) pages.valueAt(i)).getView();
			if (view != null) {
				view.setVisibility(pages.keyAt(i) == curItem ? VISIBLE : GONE);
			}
		}
	}

	/**
	 * Takes the touch from the page once it moves sideways, twice as far as up or down.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		}
		float dx = Math.abs(event.getX() - downX);
		return event.getActionMasked() == MotionEvent.ACTION_MOVE && dx > ViewConfiguration.get(getContext()).getScaledTouchSlop()
				&& dx * 0.5f > Math.abs(event.getY() - downY);
	}

	/**
	 * A swipe of more than a quarter of the width shows the next page (to the left) or the one before.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX) > getWidth() / 4f) {
			setCurrentItem(curItem + (event.getX() < downX ? 1 : -1));
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		showCurrent();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
