// Stand-in for androidx.viewpager.widget.ViewPager.OnPageChangeListener, under the name the code
// gives it.
package pager;

public interface PageChangeListener {
	void onPageScrollStateChanged(int state);

	void onPageSelected(int position);

	void onPageScrolled(float position, int positionOffsetPixels);
}
