package app.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.service.secretary.R;
import com.service.secretary.preferences.ExportPreference;

/**
 * The options dialog of the congregation file: the months of reports (36, 24 or 6), the inactive
 * publishers taken (none, or those inactive up to 6 or 12 months), S-21 cards (PDF) or report
 * sheets, the S-88, the contacts and the files by service group. Shown with the options saved
 * last (at first the forms that the settings hold); its button saves them and writes the file
 * (PreferencesSaveListener).
 */
public final class SettingsFragment {
	public final Activity activity;
	/**
	 * The screen told while the file is written (a MainActivity), or null.
	 */
	public Object listener;

	public SettingsFragment(Activity activity, Object listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public Activity getHostContext() {
		return activity;
	}

	public AlertDialog show() {
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_congregation_file, null);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		int months = prefs.getInt("Activity", 36);
		int inactives = prefs.getInt("Inactives", 0);
		((RadioButton) view.findViewById(months == 36 ? R.id.rm_all : months == 24 ? R.id.rm_active : R.id.rm_last)).setChecked(true);
		((RadioButton) view.findViewById(inactives == 6 ? R.id.pm_inactive : inactives == 12 ? R.id.pm_last : R.id.pm_active)).setChecked(true);
		((RadioButton) view.findViewById(prefs.getBoolean("UsePdf", ExportPreference.GetS21Enabled(activity)) ? R.id.pdf : R.id.xlsx)).setChecked(true);
		CheckBox s88 = view.findViewById(R.id.s88);
		CheckBox contacts = view.findViewById(R.id.contacts);
		CheckBox serviceGroup = view.findViewById(R.id.serviceGroup);
		s88.setChecked(prefs.getBoolean("UseS88", !ExportPreference.GetS88File(activity).isEmpty()));
		contacts.setChecked(prefs.getBoolean("UseContacts", false));
		serviceGroup.setChecked(prefs.getBoolean("ServiceGroup", false));
		PreferencesSaveListener save = new PreferencesSaveListener(this, view.findViewById(R.id.rm_all), view.findViewById(R.id.rm_active),
				view.findViewById(R.id.pm_inactive), view.findViewById(R.id.pm_last), view.findViewById(R.id.pdf), s88, contacts, serviceGroup);
		return new AlertDialog.Builder(activity).setTitle(R.string.loc_CongregationFile).setView(view)
				.setPositiveButton(R.string.com_export_PrefDBTitle, save).setNegativeButton(android.R.string.cancel, null).show();
	}
}
