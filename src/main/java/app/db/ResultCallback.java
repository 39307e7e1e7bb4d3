package app.db;

/**
 * Receives a string result. PlaceholderCursorAdapter ignores it.
 */
public interface ResultCallback {
    void onResult(String result);
}
