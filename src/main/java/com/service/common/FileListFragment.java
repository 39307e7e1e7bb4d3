package com.service.common;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.ui.EntrySelectionListener;
import app.ui.FileEntry;
import app.ui.NoOpEntryListener;

/**
 * Lists the files of a folder; a chosen entry goes to the listener.
 */
public class FileListFragment extends Fragment {
	public ArrayList entries = new ArrayList();
	public FileEntry currentFolder;
	public EntrySelectionListener listener = new NoOpEntryListener();
}
