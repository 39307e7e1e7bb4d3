package app.loader;

/**
 * A file that could not be used, for the feedback e-mail: the store it was read into (a
 * ChoiceStore, with its activity and attachment) and the text that tells what failed.
 */
public final class ExportRequest {
	public final Object store;
	public final Object extra;

	public ExportRequest(Object store, Object extra) {
		this.store = store;
		this.extra = extra;
	}
}
