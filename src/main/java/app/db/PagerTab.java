package app.db;

/**
 * A tab of a TabPagerAdapter: its id, its position and its title.
 */
public final class PagerTab {
	public final int id;
	public final int index;
	public final String title;

	public PagerTab(int id, int index, String title) {
		this.id = id;
		this.index = index;
		this.title = title;
	}
}
