package app.events;

/**
 * Passes clicks to its target, chosen by kind: 16 the attendance screen's tabs, 21 the chart of
 * a publisher's reports; other kinds the publisher detail's tabs.
 */
public final class DataClickListener {
	public final int kind;
	public final Object target;

	public DataClickListener(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}
}
