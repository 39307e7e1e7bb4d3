/*
 * Refreshes a FileListFragment's entry list in one of three ways chosen by the action code. Action
 * 0 clears the entries, has the fragment reload them and notifies both the list and detail
 * adapters. Action 1 lists the current folder's children through a document provider tree; any
 * other code lists them from the file system with the fragment's file filter. Both listing paths
 * add a parent link unless the folder is the root, and both end by calling showEntries. Errors are
 * logged, not thrown.
 */
package app.ui;

import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.service.common.FileListFragment;

import java.io.File;
import java.util.Calendar;

import app.util.ErrorLogger;

public final class FileListUpdater implements Runnable {
    public final int action;
    public final FileListFragment fragment;

    public FileListUpdater(FileListFragment fileListFragment, int action) {
        this.action = action;
        this.fragment = fileListFragment;
    }

    @Override
    public final void run() {
        boolean include;
        int action = this.action;
        FileListFragment fileListFragment = this.fragment;
        switch (action) {
            case 0:
                fileListFragment.entries.clear();
                fileListFragment.reloadEntries();
                fileListFragment.listAdapter.notifyDataSetChanged();
                fileListFragment.detailAdapter.notifyDataSetChanged();
                return;
            case 1:
                // Lists the folder through the document provider
                try {
                    fileListFragment.entries.clear();
                    // With no current folder the list stays empty but is still shown.
                    if (fileListFragment.currentFolder != null) {
                        FileEntry entry;
                        // The parent link is left out only at the root, compared here by tree URI
                        // and in the file-system branch by canonical path.
                        if (!fileListFragment.currentFolder.uri.equals(fileListFragment.rootFolder.uri)) {
                            fileListFragment.entries.add(new FileEntry(fileListFragment.currentFolder));
                        }
                        Calendar.getInstance().getTimeInMillis();
                        Cursor query = null;
                        try {
                            // Asks only for the columns the loop reads: id, name, modification
                            // time, size and MIME type.
                            String[] projection = {"document_id", "_display_name", "last_modified", "_size", "mime_type"};
                            // Child documents are addressed through the tree URI plus the current
                            // folder's document id, so that folder needs a document id.
                            query = fileListFragment.context.getContentResolver().query(DocumentsContract.buildChildDocumentsUriUsingTree(fileListFragment.currentFolder.uri, fileListFragment.currentFolder.documentId), projection, null, null, null);
                            if (query != null) {
                                // A null cursor or an empty result adds nothing beyond the parent
                                // link.
                                if (query.moveToFirst()) {
                                    int idIndex = query.getColumnIndex("document_id");
                                    int nameIndex = query.getColumnIndex("_display_name");
                                    int dateIndex = query.getColumnIndex("last_modified");
                                    int sizeIndex = query.getColumnIndex("_size");
                                    int typeIndex = query.getColumnIndex("mime_type");
                                    while (true) {
                                        String documentName = query.getString(nameIndex);
                                        // Rows without a display name are skipped entirely.
                                        if (documentName != null) {
                                            // A folder is recognised only by the directory MIME
                                            // type; any other type is treated as a file.
                                            boolean isDirectory = "vnd.android.document/directory".equals(query.getString(typeIndex));
                                            if (isDirectory) {
                                                include = true;
                                            } else {
                                                include = false;
                                                for (String extension : fileListFragment.extensions) {
                                                    // Matching lowercases the name but not the
                                                    // extension, so only extensions stored in lower case
                                                    // can match; for example a name ending in .XML
                                                    // matches the extension .xml.
                                                    if (documentName.toLowerCase().endsWith(extension)) {
                                                        include = true;
                                                        break;
                                                    }
                                                }
                                            }
                                            if (include) {
                                                String documentId = query.getString(idIndex);
                                                long dateModified = query.getLong(dateIndex);
                                                long docSize = query.getLong(sizeIndex);
                                                // Each child gets a document URI built on the same
                                                // tree, with the current folder as its parent entry.
                                                entry = new FileEntry(documentId, documentName, dateModified, docSize, isDirectory, fileListFragment.currentFolder, DocumentsContract.buildDocumentUriUsingTree(fileListFragment.currentFolder.uri, documentId));
                                                fileListFragment.entries.add(entry);
                                            }
                                        }
                                        if (!query.moveToNext()) {
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            ErrorLogger.logError(e, fileListFragment.context);
                        } finally {
                            // The cursor is closed in every case, including after a failed query.
                            ErrorLogger.closeQuietly(query);
                        }
                        Calendar.getInstance().getTimeInMillis();
                    }
                    // Runs even after the inner catch, so a listing that failed part way shows the
                    // entries read so far.
                    FileListFragment.showEntries(fileListFragment);
                } catch (Exception e) {
                    ErrorLogger.logError(e, fileListFragment.getActivity());
                }
                return;
            default:
                try {
                    fileListFragment.entries.clear();
                    if (fileListFragment.currentFolder != null) {
                        // Canonical paths make differently spelled paths to the root compare
                        // equal. An IOException here skips showEntries and is logged by the outer
                        // catch.
                        if (!fileListFragment.currentFolder.file.getCanonicalPath().equals(fileListFragment.rootFolder.file.getCanonicalPath())) {
                            fileListFragment.entries.add(new FileEntry(fileListFragment.currentFolder));
                        }
                        File[] files = fileListFragment.currentFolder.file.listFiles(fileListFragment.fileFilter);
                        // listFiles returns null when the folder cannot be listed, which leaves
                        // only the parent link.
                        if (files != null) {
                            for (File file : files) {
                                fileListFragment.entries.add(new FileEntry(file, fileListFragment.currentFolder));
                            }
                        }
                    }
                    FileListFragment.showEntries(fileListFragment);
                } catch (Exception e) {
                    ErrorLogger.logError(e, fileListFragment.getActivity());
                }
        }
    }
}
