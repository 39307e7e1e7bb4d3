/*
 * Runs the app's own file chooser with FilterTypeFile 64. A folder and three files are created
 * under external storage, then the test checks what is listed at the root and inside the folder.
 * It walks into the folder, back up through "..", and into it again, then picks a file. Picking
 * finishes the activity with RESULT_OK and the file's URI. The click helper finds an entry by its
 * text and settles after clicking.
 */
package com.service.secretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import com.service.common.FileListActivity;

/**
 * The built-in file chooser, started as the import settings start it (extra FilterTypeFile, the
 * sum of the file types): folders and files of those types, into a folder and up, a file chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class FileListActivityTest {

	@Test
	public void picksAFileInAFolder() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		File imports = new File(root, "Imports");
		imports.mkdirs();
		new File(root, "notes.txt").createNewFile();
		new File(imports, "publishers.xlsx").createNewFile();
		new File(imports, "card.pdf").createNewFile();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileListActivity.class).putExtra("FilterTypeFile", 64);
		Activity activity = Robolectric.buildActivity(FileListActivity.class, intent).setup().get();
		ListView list = activity.findViewById(android.R.id.list);
		Screen.settle();
		// The root lists only the folder; notes.txt is not shown under this filter.
		assertEquals(Arrays.asList("Imports"), Screen.texts(list));

		click(list, "Imports");
		// Only the first two entries are checked: ".." comes first, then the workbook.
		assertEquals(Arrays.asList("..", "publishers.xlsx"), Screen.texts(list).subList(0, 2));
		click(list, "..");
		assertEquals(Arrays.asList("Imports"), Screen.texts(list));
		click(list, "Imports");
		click(list, "publishers.xlsx");

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(Uri.fromFile(new File(imports, "publishers.xlsx")), shadowOf(activity).getResultIntent().getData());
	}

	static void click(ListView list, String name) {
		// Matches on each adapter item's toString and throws AssertionError if no entry has that
		// name.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).toString().equals(name)) {
				list.performItemClick(null, i, i);
				Screen.settle();
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}
}
