package app.loader;

/**
 * A file that could not be used, for the feedback e-mail: the store it was read into (a
 * ChoiceStore, with its activity and attachment) and the file's name, told in the message.
 */
public final class FeedbackRequest {
	public final Object store;
	public final Object fileName;

	public FeedbackRequest(Object store, Object fileName) {
		this.store = store;
		this.fileName = fileName;
	}
}
