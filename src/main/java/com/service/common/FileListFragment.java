package com.service.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;

import app.db.ThumbnailLoader;
import app.ui.EntrySelectionListener;
import app.ui.FileDetailAdapter;
import app.ui.FileEntry;
import app.ui.FileEntryComparator;
import app.ui.FileListAdapter;
import app.ui.FileListUpdater;
import app.ui.FileNameFilter;
import app.ui.ItemClickHandler;
import app.ui.NoOpEntryListener;
import app.ui.ViewHolder;
import tasks.BackgroundTask;
import util.Triple;

/**
 * Lists the files of a folder; a chosen entry goes to the listener. The argument "FilterTypeFile"
 * (a sum of file types) picks the extensions shown; folders are always shown.
 */
public class FileListFragment extends Fragment {
	public ArrayList entries = new ArrayList();
	public FileEntry currentFolder;
	public FileEntry rootFolder;
	public EntrySelectionListener listener = new NoOpEntryListener();
	public Context context;
	public String[] extensions = new String[0];
	public final FileNameFilter fileFilter = new FileNameFilter(this);
	public final FileEntryComparator comparator = new FileEntryComparator();
	public FileListAdapter listAdapter;
	public FileDetailAdapter detailAdapter;

	/**
	 * The extensions of the file types in the mask: 64 XLSX, 8 PDF, 512 JWPUB.
	 */
	public static String[] getExtensions(int filterType) {
		ArrayList<String> list = new ArrayList<>();
		if ((filterType & 64) != 0) list.add(".xlsx");
		if ((filterType & 8) != 0) list.add(".pdf");
		if ((filterType & 512) != 0) list.add(".jwpub");
		return list.toArray(new String[0]);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = (ListView) inflater.inflate(R.layout.fragment_file_list, container, false);
		Bundle args = getArguments();
		extensions = getExtensions(args == null ? 0 : args.getInt("FilterTypeFile"));
		listAdapter = new FileListAdapter(getActivity(), entries);
		detailAdapter = new FileDetailAdapter(getActivity(), entries);
		listAdapter.thumbnails = detailAdapter.thumbnails = new ThumbnailLoader(getActivity());
		list.setAdapter(detailAdapter);
		list.setOnItemClickListener(new ItemClickHandler(0, this));
		if (rootFolder == null) {
			rootFolder = new FileEntry(Environment.getExternalStorageDirectory(), null);
		}
		open(currentFolder == null ? rootFolder : currentFolder);
		return list;
	}

	/**
	 * Shows the folder's entries.
	 */
	public void open(FileEntry folder) {
		currentFolder = folder;
		new FileListUpdater(this, 0).run();
	}

	/**
	 * Lists the current folder: through the document provider for a tree entry, else on disk.
	 */
	public void reloadEntries() {
		new FileListUpdater(this, currentFolder != null && currentFolder.uri != null ? 1 : 2).run();
	}

	/**
	 * Sorts the listed entries and shows them, on the main thread.
	 */
	public static void showEntries(final FileListFragment fragment) {
		fragment.getActivity().runOnUiThread(() -> {
			Collections.sort(fragment.entries, fragment.comparator);
			fragment.listAdapter.notifyDataSetChanged();
			fragment.detailAdapter.notifyDataSetChanged();
		});
	}

	/**
	 * Sets a file row's icon; a PDF gets its thumbnail, loaded in the background. True when the
	 * icon was bound to a thumbnail.
	 */
	public static boolean loadThumbnail(ViewHolder holder, FileEntry entry, ThumbnailLoader thumbnails, boolean multiSelect) {
		holder.icon.setImageResource(R.drawable.file_generic);
		if (thumbnails == null || multiSelect || !entry.lowerName.endsWith(".pdf")) {
			return false;
		}
		String key = entry.uri != null ? entry.uri.toString() : entry.file.getAbsolutePath();
		thumbnails.badgeKeys.put(holder.icon, key);
		android.graphics.Bitmap bitmap = thumbnails.cache.bitmaps.get(key);
		if (bitmap != null) {
			holder.icon.setImageBitmap(bitmap);
		} else {
			thumbnails.executor.submit(new BackgroundTask(thumbnails, new Triple(null, key, holder.icon), 13));
		}
		return true;
	}
}
