/*
 * Applies the report settings dialog. It reads the radio buttons and check boxes into a
 * ReportSettings, saves them to the default shared preferences, then starts a background task with
 * them. If PDF or S-88 output is chosen and the recommended-form flag is still false, it first
 * shows that dialog and reruns itself once that is agreed to. Before starting the task it sets the
 * host MainActivity's state to 1 and applies it.
 */
package app.report;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.service.secretary.MainActivity;
import app.date.DateUtils;
import app.preferences.SettingsPreferenceBase;
import tasks.BackgroundTask;

public final class PreferencesSaveListener implements DialogInterface.OnClickListener {

    public final SettingsFragment owner;
    public final RadioButton rm_all;
    public final RadioButton rm_active;
    public final RadioButton pm_inactive;
    public final RadioButton pm_last;
    public final RadioButton pdf;
    public final CheckBox s88;
    public final CheckBox contacts;
    public final CheckBox serviceGroup;

    public PreferencesSaveListener(SettingsFragment owner, RadioButton rm_all, RadioButton rm_active, RadioButton pm_inactive, RadioButton pm_last, RadioButton pdf, CheckBox s88, CheckBox contacts, CheckBox serviceGroup) {
        this.owner = owner;
        this.rm_all = rm_all;
        this.rm_active = rm_active;
        this.pm_inactive = pm_inactive;
        this.pm_last = pm_last;
        this.pdf = pdf;
        this.s88 = s88;
        this.contacts = contacts;
        this.serviceGroup = serviceGroup;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final ReportSettings settings = new ReportSettings();

        final int months;

        // Precedence: rm_all gives 36 months, rm_active gives 24, and any other selection, or
        // none, gives 6.
        if (rm_all.isChecked()) {
            months = 36;
        } else if (rm_active.isChecked()) {
            months = 24;
        } else {
            months = 6;
        }

        settings.range = DateUtils.offset(months, DateUtils.current());

        // Stays 0 unless pm_inactive (6) or pm_last (12) is checked; pm_inactive wins if both are.
        settings.inactives = 0;

        if (pm_inactive.isChecked()) {
            settings.inactives = 6;
        } else if (pm_last.isChecked()) {
            settings.inactives = 12;
        }

        settings.usePdf = pdf.isChecked();
        settings.useS88 = s88.isChecked();
        settings.useContacts = contacts.isChecked();
        settings.serviceGroup = serviceGroup.isChecked();

        final android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(owner.getHostContext());
        // apply updates the in-memory values at once and writes them to disk asynchronously, so
        // the getBoolean below already sees this edit.
        prefs.edit()
                .putInt("Activity", months)
                .putInt("Inactives", settings.inactives)
                .putBoolean("UsePdf", pdf.isChecked())
                .putBoolean("UseS88", s88.isChecked())
                .putBoolean("UseContacts", contacts.isChecked())
                .putBoolean("ServiceGroup", serviceGroup.isChecked())
                .apply();

        // Forms to fill (S-21 cards, S-88): the export waits for the print advice to be agreed to.
        if ((settings.usePdf || settings.useS88) && !prefs.getBoolean(SettingsPreferenceBase.RECOMMENDED_FORM, false)) {
            // The callback calls onClick again, which rereads the widgets and saves once more; the
            // return keeps this pass from starting the task.
            SettingsPreferenceBase.CheckDialogRecommendedForm(owner.getHostContext(), SettingsPreferenceBase.RECOMMENDED_FORM_TITLE,
                    SettingsPreferenceBase.RECOMMENDED_FORM, () -> onClick(dialog, which));
            return;
        }

        if (owner.listener != null) {
            // A non-null listener must be a MainActivity, or this cast throws ClassCastException.
            final MainActivity mainActivity = (MainActivity) owner.listener;
            mainActivity.state = 1;
            mainActivity.applyState();
        }

        final Thread thread = new Thread(new BackgroundTask(owner, settings, 20));
        thread.start();
    }

}
