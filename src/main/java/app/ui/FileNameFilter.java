/*
 * Accepts folders and any file whose lowercased name ends with one of the fragment's extensions,
 * so the extensions must be lower case; for example .xml accepts Data.XML.
 */
package app.ui;

import com.service.common.FileListFragment;

import java.io.File;
import java.io.FilenameFilter;

public final class FileNameFilter implements FilenameFilter {
    public final FileListFragment fragment;

    public FileNameFilter(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean accept(File dir, String name) {
        if (new File(dir, name).isDirectory()) {
            return true;
        }
        for (String ext : fragment.extensions) {
            if (name.toLowerCase().endsWith(ext)) {
                return true;
            }
        }
        return false;
    }
}
