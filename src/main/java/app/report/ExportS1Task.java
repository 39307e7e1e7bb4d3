package app.report;

import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.service.secretary.MainActivity;
import com.service.secretary.preferences.ExportPreference;

import app.ui.DateValue;
import app.date.DateUtils;
import files.ExportFolder;
import export.ExportType;
import app.util.ErrorLogger;
import app.db.ContactGroup;
import template.S1Form;
import app.util.AppUtils;

/**
 * Runs the S1 export for one report period. Mode 0 always uses the standard export; any other mode
 * tries the PDF form template first.
 */
public final class ExportS1Task implements Runnable
{
    public final int mode;
    public final MainActivity activity;
    public final DateValue reportPeriod;

    public ExportS1Task(MainActivity activity, DateValue date, int mode)
    {
        this.mode = mode;
        this.activity = activity;
        this.reportPeriod = date;
    }

    @Override
    public void run()
    {
        switch (mode)
        {
            case 0:
                MainActivity.exportS1Standard(this.activity, reportPeriod);
                break;
            default:
                exportS1Report();
                break;
        }
    }

    /**
     * Does nothing when the export folder is not accessible. The output name is the formatted
     * period plus "-S1".
     */
    private void exportS1Report()
    {
        final DateValue reportPeriod = this.reportPeriod;
        final MainActivity activity = this.activity;
        ExportFolder folder = ExportPreference.GetExportS1Folder(activity);
        if (folder.isAccessible(activity))
        {
            // The toast is shown before the template loads, so the user gets feedback even when
            // the load fails.
            ErrorLogger.showToast(activity, 2131755320);
            // db is declared outside the try so the finally block can close it. It stays null
            // unless a template marker matched.
            S1Form s1Form = new S1Form(activity); AppDatabase db = null;
            try
            {
                // If load returns false, nothing is written, but s1Form is still closed
                // further down.
                if (s1Form.load(ExportPreference.GetS1File(activity), folder, reportPeriod.format("-").concat("-S1")))
                {
                    // 5 means no known template marker was found. The checks run in order, so a
                    // file containing several markers takes the first one matched here.
                    int template = 5;

                    if (s1Form.contains(activity.getString(2131755848)))
                        template = 11;
                    else if (s1Form.contains(activity.getString(2131755849)))
                        template = 12;
                    else if (s1Form.contains(activity.getString(2131755840)))
                        template = 8;
                    else if (s1Form.contains(activity.getString(2131755705)))
                        template = 9;

                    // Reset happens only on the no-template path, just before falling back to the
                    // standard export.
                    if (template == 5)
                        s1Form.reset("S1");

                    if (template == 5) // daca nu exista template
                        MainActivity.exportS1Standard(this.activity, reportPeriod);
                    else // daca exista template
                    {
                        // The three sizes are stored as strings, default to resource values and
                        // are parsed to float.
                        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
                        final float confHeaderSize = AppUtils.parseFloat(sp.getString("prefExportS1ConfSizeHeader", activity.getString(2131755010))), reportsSize = AppUtils.parseFloat(sp.getString("prefExportS1ConfSizeReports", activity.getString(2131755011))), signatureSize = AppUtils.parseFloat(sp.getString("prefExportS1ConfSizeSignature", activity.getString(2131755012)));
                        // Header placeholders: template 8 has its own set, 11 and 12 share most of
                        // theirs, and 9 falls through to the last branch with the default set.
                        s1Form.setText(
                                template == 8 ? activity.getString(2131755816) : template == 11 ? activity.getString(2131755848) : (template == 12 ? activity.getString(2131755849) : activity.getString(2131755860))
                                , sp.getString("prefExportS1ConfCongregationName", ""), confHeaderSize
                        );
                        // Template 12 passes an empty placeholder for the city.
                        s1Form.setText(
                                template == 8 ? activity.getString(2131755815) : template == 11 ? activity.getString(2131755846) : (template == 12 ? "" : activity.getString(2131755859))
                                , sp.getString("prefExportS1ConfCongregationCity", ""), confHeaderSize
                        );
                        s1Form.setText(
                                template == 8 ? activity.getString(2131755819) : template == 11 || template == 12 ? activity.getString(2131755852) : activity.getString(2131755863)
                                , sp.getString("prefExportS1ConfCongregationProvince", ""), confHeaderSize
                        );
                        s1Form.setText(
                                template == 8 ? activity.getString(2131755818) : template == 11 || template == 12 ? activity.getString(2131755851) : activity.getString(2131755862)
                                , reportPeriod.toDisplayString(activity), confHeaderSize
                        );
                        s1Form.setText(
                                template == 8 ? activity.getString(2131755817) : template == 11 || template == 12 ? activity.getString(2131755850) : activity.getString(2131755861)
                                , sp.getString("prefExportS1ConfCongregationNumber", ""), confHeaderSize
                        );
                        // The database is opened only on the template path and is closed in
                        // finally.
                        db = new AppDatabase(activity, true);
                        db.openDatabase();
                        // Its fields supply every number written below for this period.
                        S1Figures figures = new S1Figures(activity, reportPeriod);
                        // For numbers the split is different: 9 has its own placeholders, 11 and
                        // 12 share theirs, and 8 uses the default set.
                        s1Form.setNumber(
                                template == 9 ? activity.getString(2131755696) : template == 11 || template == 12 ? activity.getString(2131755854) : activity.getString(2131755831)
                                , figures.publisherReports, reportsSize
                        );
                        s1Form.setNumber(
                                template == 9 ? activity.getString(2131755693) : template == 11 || template == 12 ? activity.getString(2131755853) : activity.getString(2131755828)
                                , figures.publisherBibleStudies, reportsSize
                        );
                        s1Form.setNumber(
                                template == 9 ? activity.getString(2131755689) : template == 11 || template == 12 ? activity.getString(2131755844) : activity.getString(2131755824)
                                , figures.auxiliaryReports, reportsSize
                        );
                        s1Form.setNumber(
                                template == 9 ? activity.getString(2131755687) : template == 11 || template == 12 ? activity.getString(2131755843) : activity.getString(2131755822)
                                , figures.auxiliaryHours, reportsSize
                        );
                        s1Form.setNumber(
                                template == 9 ? activity.getString(2131755686) : template == 11 || template == 12 ? activity.getString(2131755842) : activity.getString(2131755821)
                                , figures.auxiliaryBibleStudies, reportsSize
                        );
                        s1Form.setNumber(
                                template == 9 ? activity.getString(2131755702) : template == 11 || template == 12 ? activity.getString(2131755857) : activity.getString(2131755837)
                                , figures.regularReports, reportsSize
                        );
                        s1Form.setNumber(
                                template == 9 ? activity.getString(2131755700) : template == 11 || template == 12 ? activity.getString(2131755856) : activity.getString(2131755835)
                                , figures.regularHours, reportsSize
                        );
                        s1Form.setNumber(
                                template == 9 ? activity.getString(2131755699) : template == 11 || template == 12 ? activity.getString(2131755855) : activity.getString(2131755834)
                                , figures.regularBibleStudies, reportsSize
                        );

                        // Rows written only for periods without the short format
                        if (!DateUtils.isShortFormat(reportPeriod))
                        {
                            // In this block templates 11 and 12 take the default placeholders,
                            // since only 9 has its own.
                            s1Form.setNumber(
                                    template == 9 ? activity.getString(2131755695) : activity.getString(2131755830)
                                    , figures.publisherPlacements, reportsSize
                            );
                            s1Form.setNumber(
                                    template == 9 ? activity.getString(2131755698) : activity.getString(2131755833)
                                    , figures.publisherVideos, reportsSize
                            );
                            s1Form.setNumber(
                                    template == 9 ? activity.getString(2131755694) : activity.getString(2131755829)
                                    , figures.publisherHours, reportsSize
                            );
                            s1Form.setNumber(
                                    template == 9 ? activity.getString(2131755697) : activity.getString(2131755832)
                                    , figures.publisherReturnVisits, reportsSize
                            );
                            s1Form.setNumber(
                                    template == 9 ? activity.getString(2131755688) : activity.getString(2131755823)
                                    , figures.auxiliaryPlacements, reportsSize
                            );
                            s1Form.setNumber(
                                    template == 9 ? activity.getString(2131755691) : activity.getString(2131755826)
                                    , figures.auxiliaryVideos, reportsSize
                            );
                            s1Form.setNumber(
                                    template == 9 ? activity.getString(2131755690) : activity.getString(2131755825)
                                    , figures.auxiliaryReturnVisits, reportsSize
                            );
                            s1Form.setNumber(
                                    template == 9 ? activity.getString(2131755701) : activity.getString(2131755836)
                                    , figures.regularPlacements, reportsSize
                            );
                            s1Form.setNumber(
                                    template == 9 ? activity.getString(2131755704) : activity.getString(2131755839)
                                    , figures.regularVideos, reportsSize
                            );
                            s1Form.setNumber(
                                    template == 9 ? activity.getString(2131755703) : activity.getString(2131755838)
                                    , figures.regularReturnVisits, reportsSize
                            );
                        }

                        s1Form.setNumber(
                                template == 9 ? activity.getString(2131755685) : template == 11 || template == 12 ? activity.getString(2131755841) : activity.getString(2131755820)
                                , figures.activePublishers, reportsSize
                        );
                        // The secretary name is the signature and uses the signature size, not the
                        // reports size.
                        s1Form.setText(
                                template == 9 ? activity.getString(2131755705) : template == 11 || template == 12 ? activity.getString(2131755858) : activity.getString(2131755840)
                                , sp.getString("prefCongregationSecretary", ""), signatureSize
                        );

                        // Meetings attended
                        try
                        {
                            // This has its own try, so a failure here is only logged and the file
                            // export still runs. A null count leaves the placeholder untouched.
                            final Integer meetingsAttended = db.loadReport(new ContactGroup(0, ""), reportPeriod, 1).summary.getMeetingsAttendedCount();
                            if (meetingsAttended != null)
                                s1Form.setNumber(
                                        template == 9 ? activity.getString(2131755692) : template == 11 || template == 12 ? activity.getString(2131755845) : activity.getString(2131755827)
                                        , meetingsAttended, reportsSize
                                );
                        } catch (Exception e) { ErrorLogger.logError(e, activity); }

                        final ExportType exportType = ExportType.Export;
                        final Uri folderUri = s1Form.output.uri;
                        final String showMessageText = activity.getString(2131755497);
                        final String filePeriod = reportPeriod.toDisplayString(activity);
                        // The year is passed multiplied by 100, e.g. 2024 becomes 202400.
                        final int filePeriodCode = AppUtils.toPeriodCode(reportPeriod.month, reportPeriod.year * 100);
                        DateUtils.init(activity);
                        final int sendSubject = 2131230926;
                        final String optionKey = "secretary";
                        final String[] selectedFiles = new String[0];

                        // The output is exported as pdf with an empty selection list.
                        ErrorLogger.notifyFileExported(exportType, folderUri, activity, showMessageText, filePeriod, filePeriodCode, sendSubject, null, "pdf", optionKey, selectedFiles);
                    }
                }
            } catch (Exception e) {
                // Any failure in loading or filling the template ends up here. The finally block
                // still closes the database.
                ErrorLogger.logError(e, activity);
            } finally {
                if (db != null)
                    db.closeDatabase();
            }
            // This runs on every path that leaves the try normally, including a failed load and
            // the standard fallback.
            s1Form.close();
        }
    }
}
