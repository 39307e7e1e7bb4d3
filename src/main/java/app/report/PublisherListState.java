package app.report;

/**
 * The publisher list of the screen; while it is missing, reloads asked for are marked pending.
 */
public final class PublisherListState {
	public PublisherListFragment list;
	public boolean syncPending;
	public boolean listPending;
}
