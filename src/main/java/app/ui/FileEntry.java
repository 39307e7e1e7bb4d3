/*
 * Describes one row of a file browser: a real file, a storage document, a folder, a parent link or
 * a more row. Each entry points to its parent entry, and its File is derived from the parent's
 * File plus its own name, so a chain of entries mirrors a path. saveState writes that path into
 * preferences, and for documents it also writes the chain of ids.
 */
package app.ui;

import android.content.SharedPreferences;
import android.net.Uri;

import java.io.File;

import app.text.StringUtils;
import app.util.ErrorLogger;
import text.TextBuilder;

public final class FileEntry {
    public final String displayName;
    public final String lowerName;
    public final boolean directory;
    public final FileEntry parentEntry;
    public final boolean parent;
    public final long modified;
    public final long size;
    public boolean moreRow;
    public File file;
    public Uri uri;
    public String documentId;

    public FileEntry(FileEntry parent) {
        // Builds the '..' link for the given folder, with no time or size and with parentEntry set
        // to that folder rather than to its parent.
        this("..", 0, 0, false, true, parent);
    }

    public FileEntry(File file, FileEntry parent) {
        this(file.getName(), file.lastModified(), file.length(), file.isDirectory(), false, parent);
        // Replaces the File derived from the parent chain with the actual File passed in.
        this.file = file;
    }

    public FileEntry(String documentId, String name, long modified, long size, boolean directory, FileEntry parentEntry, Uri uri) {
        this(documentId, name, modified, size, directory, parentEntry);
        this.uri = uri;
    }

    public FileEntry(String id, String name, long lastModified, long size, boolean isDirectory, FileEntry parent) {
        this(name, lastModified, size, isDirectory, false, parent);
        this.documentId = id;
    }

    public FileEntry(String displayName, long modified, long size, boolean directory, boolean parent, FileEntry parentEntry) {
        this.displayName = displayName;
        // Folders and parent links get an empty lowercase name; other entries use the normalised
        // name in lower case.
        this.lowerName = (directory || parent) ? "" : ErrorLogger.normalizeName(displayName).toLowerCase();
        this.modified = modified;
        this.size = size;
        this.directory = directory;
        this.parent = parent;
        this.moreRow = false;
        // Without a parent the File is just the display name, a relative path; otherwise it is a
        // child of the parent's File.
        if (parentEntry == null) {
            this.parentEntry = null;
            this.file = new File(displayName);
        } else {
            this.parentEntry = parentEntry;
            this.file = new File(parentEntry.file, displayName);
        }
    }

    public final void saveState(String key, SharedPreferences.Editor editor) {
        editor.putString(key, this.file.getAbsolutePath());
        String id = this.documentId;
        if (!StringUtils.isEmpty(id)) {
            // Stores the document ids of this entry and all its parents
            StringBuilder ids = TextBuilder.newBuilder(id);
            FileEntry ancestor = this.parentEntry;
            while (ancestor != null) {
                ids.append("•");
                ids.append(ancestor.documentId);
                ancestor = ancestor.parentEntry;
            }
            // Ids run from this entry up to the root, joined by a bullet: an entry c under b under
            // a gives c•b•a, stored under the key plus _Ids.
            editor.putString(key.concat("_Ids"), ids.toString());
        }
    }

    public final boolean isSamePath(FileEntry entry) {
        // Compares absolute paths rather than object identity, and a null entry never matches.
        return entry != null && StringUtils.areEqual(this.file.getAbsolutePath(), entry.file.getAbsolutePath());
    }

    @Override
    public final String toString() {
        return this.displayName;
    }
}
