package com.service.secretary.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.service.common.preferences.PreferenceBase;

import app.preferences.ExportPreferenceController;

/**
 * The export settings: the folder of the sheets (the controller's) and the screens of the S-1,
 * S-21 and S-88, with the PDF forms that they fill.
 */
public class ExportPreference extends ExportPreferenceController {

	/**
	 * Whether an S-1 form file is chosen, so that the S-1 is filled rather than sent as a sheet.
	 */
	public static boolean GetS1Enabled(Context context) {
		return !GetS1File(context).isEmpty();
	}

	/**
	 * Whether an S-21 form file is chosen, so that the publisher cards are filled in it.
	 */
	public static boolean GetS21Enabled(Context context) {
		return !GetS21File(context).isEmpty();
	}

	/**
	 * The folder the filled forms are written to: the export folder (prefExportXlsUri or
	 * prefExportXlsFolder).
	 */
	public static files.ExportFolder GetExportS1Folder(Context context) {
		return app.util.ErrorLogger.getExportFolder(context);
	}

	public static files.ExportFolder GetExportS21Folder(Context context) {
		return app.util.ErrorLogger.getExportFolder(context);
	}

	/**
	 * The S-1 form file: the picked document (prefExportS1Uri), else its path (prefExportS1File).
	 */
	public static files.ExportFolder GetS1File(Context context) {
		return getFormFile(context, "prefExportS1Uri", "prefExportS1File");
	}

	public static files.ExportFolder GetS21File(Context context) {
		return getFormFile(context, "prefExportS21Uri", "prefExportS21File");
	}

	public static files.ExportFolder GetS88File(Context context) {
		return getFormFile(context, "prefExportS88Uri", "prefExportS88File");
	}

	public static files.ExportFolder getFormFile(Context context, String uriKey, String fileKey) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String uri = prefs.getString(uriKey, "");
		return !uri.isEmpty() ? new files.ExportFolder(Uri.parse(uri)) : new files.ExportFolder(prefs.getString(fileKey, ""));
	}

	public ExportPreference(PreferenceActivity activity) {
		super(activity);
		LoadPreferences();
		LoadFormPreferences();
	}

	public ExportPreference(PreferenceFragment fragment) {
		super(fragment);
		LoadPreferences();
		LoadFormPreferences();
	}

	private void LoadFormPreferences() {
		String[][] screens = {{"prefExportS1", "PREFS_EXPORT_S1"}, {"prefExportS21", "PREFS_EXPORT_S21"},
				{"prefExportS88", "PREFS_EXPORT_S88"}};
		for (final String[] screen : screens) {
			findPreference(screen[0]).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					return openPreference(screen[1]);
				}
			});
		}
	}

	/**
	 * The rows of a form: keyForm picks the PDF (its result comes under requestCode, see
	 * saveForm), keyReset forgets it, so that the sheet is exported instead.
	 */
	public static void loadFormPreferences(final PreferenceBase base, final String keyForm, String keyReset,
			final String uriKey, final String fileKey, final int requestCode, final int nameId) {
		base.findPreference(keyForm).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("application/pdf");
				base.startActivityForResult(intent, requestCode);
				return true;
			}
		});
		base.findPreference(keyReset).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				base.releasePersistableUriPermissionDocument(uriKey);
				base.deleteSettings(uriKey);
				base.deleteSettings(fileKey);
				updateFormSummary(base, keyForm, uriKey, fileKey, nameId);
				return true;
			}
		});
		updateFormSummary(base, keyForm, uriKey, fileKey, nameId);
	}

	/**
	 * Keeps the picked PDF when it holds a form to fill.
	 */
	public static void saveForm(PreferenceBase base, Intent data, String keyForm, String uriKey, String fileKey, int nameId) {
		saveSettingsFilePDF(base, data, uriKey, fileKey);
		updateFormSummary(base, keyForm, uriKey, fileKey, nameId);
	}

	public static void updateFormSummary(PreferenceBase base, String keyForm, String uriKey, String fileKey, int nameId) {
		Uri uri = getSettingsUri(base.mContext, uriKey);
		String file = PreferenceManager.getDefaultSharedPreferences(base.mContext).getString(fileKey, "");
		base.findPreference(keyForm).setSummary(uri != null ? uri.getLastPathSegment()
				: !file.isEmpty() ? file : getSummaryPdfOff(base.mContext, nameId));
	}
}
