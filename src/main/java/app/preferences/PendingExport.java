package app.preferences;

/**
 * An export that starts once the user agreed to it (a recommended-form confirmation, a dialog's OK).
 */
public interface PendingExport {

	void startExport();

	default void onAccepted() {
		startExport();
	}

	default void execute() {
		startExport();
	}
}
