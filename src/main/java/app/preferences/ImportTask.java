package app.preferences;

/**
 * A job that starts once the user agreed to it (a recommended-form confirmation, a dialog's OK).
 */
public interface ImportTask {

	void startExport();

	default void onAccepted() {
		startExport();
	}

	default void execute() {
		startExport();
	}
}
