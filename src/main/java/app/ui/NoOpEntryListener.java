/*
 * Implements entry selection by ignoring every selected entry.
 */
package app.ui;

public final class NoOpEntryListener implements EntrySelectionListener {
    @Override
    public final void onEntrySelected(FileEntry entry) {
    }
}
