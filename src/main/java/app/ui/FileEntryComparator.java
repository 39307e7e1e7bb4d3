/*
 * Orders file entries for display: more rows last, the parent link first, then by the field chosen
 * by sortMode. Ties fall back to folders before files and then to case-insensitive names.
 * ascending flips the field and name order but not the placement of more rows or the parent link.
 */
package app.ui;

import java.util.Comparator;

public final class FileEntryComparator implements Comparator<FileEntry> {
    public int sortMode = 1;
    public boolean ascending = true;

    @Override
    public final int compare(FileEntry fileEntry1, FileEntry fileEntry2) {
        int result;
        // More rows go last, the parent link first
        if (fileEntry2.moreRow) {
            return -1;
        }
        if (fileEntry1.moreRow) {
            return 1;
        }
        if (!fileEntry2.parent && fileEntry1.parent) {
            result = -1;
        } else if (fileEntry2.parent && !fileEntry1.parent) {
            result = 1;
        } else {
            result = 0;
        }
        // sortKind 1 compares size and 2 compares modification time. 0 goes straight to folders
        // and names, and any other value keeps only the parent-link order.
        int sortKind = app.util.EnumUnboxing.ordinal(this.sortMode);
        if (sortKind != 0) {
            if (sortKind != 1) {
                if (sortKind == 2) {
                    if (result == 0) {
                        // Descending negates the time order here; compareWithFallback then returns
                        // that non-zero value unchanged.
                        result = fileEntry1.modified < fileEntry2.modified ? -1 : fileEntry1.modified == fileEntry2.modified ? 0 : 1;
                        if (!this.ascending) {
                            result = -result;
                        }
                    }
                    return compareWithFallback(fileEntry1, fileEntry2, result);
                }
                return result;
            } else {
                if (result == 0) {
                    // Example: sizes 10 and 20 give -1, and descending turns it into 1, which puts
                    // the larger file first.
                    result = fileEntry1.size < fileEntry2.size ? -1 : fileEntry1.size == fileEntry2.size ? 0 : 1;
                    if (!this.ascending) {
                        result = -result;
                    }
                }
                return compareWithFallback(fileEntry1, fileEntry2, result);
            }
        }
        return compareWithFallback(fileEntry1, fileEntry2, result);
    }

    public final int compareWithFallback(FileEntry fileEntry1, FileEntry fileEntry2, int result) {
        if (result != 0) {
            return result;
        }
        // Directories first, then by name; both follow the sort direction
        if (!fileEntry2.directory && fileEntry1.directory) {
            result = -1;
        } else if (fileEntry2.directory && !fileEntry1.directory) {
            result = 1;
        } else {
            result = 0;
        }
        if (result == 0) {
            result = fileEntry1.displayName.compareToIgnoreCase(fileEntry2.displayName);
        }
        // The whole fallback is negated when descending, so folders then come after files and
        // names run from Z to A.
        return this.ascending ? result : -result;
    }
}
