// Stand-in for androidx.viewpager.widget.PagerTabStrip: put in a ViewPager by the layout, it shows
// a row of the adapter's page titles, the current one selected and bold; a tap on a title shows its
// page. The pager keeps it in step with its pages.
package androidx.viewpager.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PagerTabStrip extends LinearLayout {
	public PagerTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void update(ViewPager pager, PagerAdapter adapter, int current) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int item = i;
			TextView title = new TextView(getContext());
			title.setText(adapter.getPageTitle(i));
			title.setGravity(Gravity.CENTER);
			title.setSelected(i == current);
			title.setTypeface(null, i == current ? Typeface.BOLD : Typeface.NORMAL);
			title.setOnClickListener(view -> pager.setCurrentItem(item));
			addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
