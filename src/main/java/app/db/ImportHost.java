package app.db;

/**
 * Marks the screen that reloads its data after an import.
 */
public interface ImportHost {
}
