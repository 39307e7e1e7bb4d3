package app.db;

/**
 * Receives a string result. ContactCursorAdapter ignores it.
 */
public interface ResultCallback {
    void onResult(String result);
}
