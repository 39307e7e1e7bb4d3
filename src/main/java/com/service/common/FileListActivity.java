package com.service.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import app.ui.EntrySelectionListener;
import app.ui.FileEntry;

/**
 * The built-in file chooser (ImportPreferenceBase before KitKat, the attendance list's files
 * row): lists the files of the types in the extra "FilterTypeFile", from the folder of the
 * intent's data (a path or a document tree; else the storage's root); a folder opens, a file goes
 * back to the caller as the result's data.
 */
public class FileListActivity extends AppCompatActivity implements EntrySelectionListener {
	public FileListFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_list);
		fragment = (FileListFragment) getSupportFragmentManager().findFragmentById(R.id.file_list);
		if (fragment == null) {
			fragment = new FileListFragment();
			fragment.setArguments(getIntent().getExtras());
			Uri folder = getIntent().getData();
			if (folder != null) {
				fragment.rootFolder = "file".equals(folder.getScheme()) ? new FileEntry(new File(folder.getPath()), null)
						: new FileEntry(DocumentsContract.getTreeDocumentId(folder), "", 0, 0, true, null, folder);
			}
			getSupportFragmentManager().beginTransaction().add(R.id.file_list, fragment).commitNow();
		}
		fragment.listener = this;
	}

	@Override
	public void onEntrySelected(FileEntry entry) {
		if (entry.directory) {
			fragment.open(entry);
			return;
		}
		setResult(RESULT_OK, new Intent().setData(entry.uri != null ? entry.uri : Uri.fromFile(entry.file)));
		finish();
	}
}
