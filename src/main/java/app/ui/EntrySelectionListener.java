/*
 * Callback through which a file list reports the entry the user chose.
 */
package app.ui;

public interface EntrySelectionListener {
    void onEntrySelected(FileEntry fileEntry);
}
