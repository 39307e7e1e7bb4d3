/*
 * Base for settings screens that edit size and text preferences through dialogs and show the
 * values as summaries. It creates the click listeners that open those dialogs, and its static
 * helpers format summaries, treating an empty or "0" size as the default.
 * CheckDialogRecommendedForm runs a pending action at once when a boolean preference is already
 * true, and otherwise shows a confirmation dialog that receives the preference key and the action.
 */
package app.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.service.common.preferences.PreferenceBase;
import com.service.secretary.R;
import app.util.AppUtils;
import app.text.StringUtils;
import app.ui.ActionClickListener;

public abstract class SettingsPreferenceBase extends PreferenceBase
{
    public SettingsPreferenceBase(PreferenceActivity activity)
    {
        super(activity);
    }

    public SettingsPreferenceBase(PreferenceFragment fragment)
    {
        super(fragment);
    }
    
    public Preference.OnPreferenceClickListener getSizeClickListener()
    {
        // Any mode other than 0 makes PreferenceClickHandler open the size dialog for this object.
        return new PreferenceClickHandler(this, 1);
    }

    public Preference.OnPreferenceClickListener getStringClickListener(int stringResId)
    {
        return new StringPreferenceClickListener(this, stringResId);
    }

    public void setSummarySize(SharedPreferences sharedPref, String key, int defResId)
    {
        final String value = sharedPref.getString(key, mContext.getString(defResId));
        // The default resource string is used when the key is absent; if the resulting value is
        // empty or "0", default2x is shown instead.
        findPreference(key).setSummary( StringUtils.isEmpty(value) || value.equals("0") ? mContext.getString(R.string.default2x) : value);
    }

    /**
     * The print advice of the PDF forms (S-1, S-21, S-88), agreed to: CheckDialogRecommendedForm's
     * prefKey, under the title RECOMMENDED_FORM_TITLE.
     */
    public static final String RECOMMENDED_FORM = "prefRecommendedForm";
    public static final int RECOMMENDED_FORM_TITLE = R.string.pdf_prefExportConfTitle;

    public static void CheckDialogRecommendedForm(final Context context, int titleId, final String prefKey, final PendingExport onAccepted)
    {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // A missing key reads as false, so the dialog appears until the preference is set to true.
        boolean agree = prefs.getBoolean(prefKey, false);
        if (agree)
            onAccepted.onAccepted();
        else
        {
            final String paper = StringUtils.getStringPair(context, R.string.letter_dim_landscape, R.string.statement_paper);
            final String ln1 = context.getString(R.string.applicationE);
            final String ln2 = context.getString(R.string.using_bottom);
            final String ln3 = context.getString(R.string.using_recommendedA3);
            final String ln4 = context.getString(R.string.avoid);

            // The message is the paper text, a space, the four lines, a space, and then the closing
            // text.
            final String msg = StringUtils.join(paper, " ", ln1, ln2, ln3, ln4, " ", context.getString(R.string.squeezing));
            // The pending action goes to the dialog's listener instead of running here, so on this
            // path it can run only through the dialog.
            final ActionClickListener listener = new ActionClickListener(2, onAccepted);
            AppUtils.showConfirmDialog(context, AppUtils.getDrawable(context, R.drawable.splash), titleId, msg, prefs, prefKey, listener);
        }
    }

    // An empty value or "0" stands for the default size.
    public static boolean isDefaultSize(SettingsPreferenceBase base, String value)
    {
        // base is not read; for example "" and "0" give true, while "00" gives false because the
        // comparison is exact.
        return StringUtils.isEmpty(value) || value.equals("0");
    }

    public static void updateSizeSummary(SettingsPreferenceBase base, String value, Preference preference)
    {
        // With the same test, "0" shows default2x while "14" is shown unchanged.
        if (StringUtils.isEmpty(value) || value.equals("0"))
            value = base.mContext.getString(R.string.default2x);
        preference.setSummary(value);
    }

    public static void updateStringSummary(SettingsPreferenceBase base, String text, Preference preference)
    {
        // The text is shown as given, with none of the default substitution done by
        // updateSizeSummary.
        preference.setSummary(text);
    }
}
