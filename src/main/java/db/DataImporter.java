package db;

import android.app.Activity;

import com.service.common.preferences.ImportPreferenceBase;
import com.service.secretary.preferences.ImportPreference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.db.ImportHost;
import files.ExportFolder;

/**
 * Imports the workbook that an add-on hands over (ImportPreferenceBase.callImport): its sheets are
 * matched to the import items as a picked file's are.
 */
public final class DataImporter {

	private DataImporter() {
	}

	public static void importFromStream(Activity activity, ImportHost host, InputStream stream) throws java.io.IOException {
		File file = new File(activity.getCacheDir(), "import.xlsx");
		try (OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int read = stream.read(buffer); read > 0; read = stream.read(buffer)) {
				out.write(buffer, 0, read);
			}
		}
		ImportPreferenceBase.CheckReadyToImport(activity, new ArrayList<>(), new ExportFolder(file.getPath()),
				ImportPreference.getItemsToImportBase(), ImportPreference.GetImportListenerBase(activity), true);
	}
}
