/*
 * Exports the S1 report for one period, either through the standard export or by filling a form
 * template. On the template path it loads the form from the configured S1 folder and file and
 * finds the template version by looking for known label texts. It then writes header text from
 * preferences, counts from S1Figures and the meeting figure from the database, each under a label
 * chosen for that version. With no known label it falls back to the standard export; after a
 * successful fill it posts an export notification.
 */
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
import com.service.secretary.R;

/**
 * Runs the S1 export for one report period. Mode 0 always uses the standard export; any other mode
 * tries the PDF form template first.
 */
public final class ExportS1Task implements Runnable
{
    /**
     * 0 sends run() to the standard export; every other value takes the template path.
     */
    public final int mode;
    public final MainActivity activity;
    /**
     * The period both export paths work on. Its dash format plus "-S1" is also the name argument
     * given to load.
     */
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
     * Does nothing, not even the toast, when the configured folder is not accessible. Otherwise
     * every failure inside is caught and logged, the database is closed if it was opened, and the
     * form is closed afterwards.
     */
    private void exportS1Report()
    {
        final DateValue reportPeriod = this.reportPeriod;
        final MainActivity activity = this.activity;
        // The folder comes from the export preferences, and so does the template file that is
        // passed to load.
        ExportFolder folder = ExportPreference.GetExportS1Folder(activity);
        if (folder.isAccessible(activity))
        {
            ErrorLogger.showToast(activity, R.string.com_newFile);
            // db starts as null, so the finally block closes it only when the template branch has
            // opened it.
            S1Form s1Form = new S1Form(activity); AppDatabase db = null;
            try
            {
                // If load returns false, nothing is written, but s1Form is still closed
                // further down.
                if (s1Form.load(ExportPreference.GetS1File(activity), folder, reportPeriod.format("-").concat("-S1")))
                {
                    // 5 means that no known label was found. The checks run in this order and the
                    // first match wins, so a form containing both the first 2023 congregation
                    // label and the 2020 secretary label counts as 11.
                    int template = 5;

                    if (s1Form.contains(activity.getString(R.string.s1_2023_CongregationName)))
                        template = 11;
                    else if (s1Form.contains(activity.getString(R.string.s1_2023_CongregationName_2)))
                        template = 12;
                    else if (s1Form.contains(activity.getString(R.string.s1_2020_Secretary)))
                        template = 8;
                    else if (s1Form.contains(activity.getString(R.string.pt_s1_2020_Secretary)))
                        template = 9;

                    // On the fallback, reset("S1") is called on the loaded form before the
                    // standard export takes over.
                    if (template == 5)
                        s1Form.reset("S1");

                    if (template == 5) // daca nu exista template
                        MainActivity.exportS1Standard(this.activity, reportPeriod);
                    else // daca exista template
                    {
                        // Font sizes are stored as strings in the default preferences. Each falls
                        // back to its string resource and is parsed to a float. The header size is
                        // used for the congregation and month fields, the reports size for every
                        // number, and the signature size for the secretary name.
                        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
                        final float confHeaderSize = AppUtils.parseFloat(sp.getString("prefExportS1ConfSizeHeader", activity.getString(R.string.DefaultS1SizeHeader))), reportsSize = AppUtils.parseFloat(sp.getString("prefExportS1ConfSizeReports", activity.getString(R.string.DefaultS1SizeReports))), signatureSize = AppUtils.parseFloat(sp.getString("prefExportS1ConfSizeSignature", activity.getString(R.string.DefaultS1SizeSignature)));
                        // Header labels: 8 takes the 2019 texts, 11 and 12 the 2023 texts, and 9
                        // the plain s1_ texts. For 11 and 12 the name label is the same text that
                        // identified the template.
                        s1Form.setText(
                                template == 8 ? activity.getString(R.string.s1_2019_CongregationName) : template == 11 ? activity.getString(R.string.s1_2023_CongregationName) : (template == 12 ? activity.getString(R.string.s1_2023_CongregationName_2) : activity.getString(R.string.s1_CongregationName))
                                , sp.getString("prefExportS1ConfCongregationName", ""), confHeaderSize
                        );
                        s1Form.setText(
                                template == 8 ? activity.getString(R.string.s1_2019_City) : template == 11 ? activity.getString(R.string.s1_2023_City) : (template == 12 ? "" : activity.getString(R.string.s1_City))
                                , sp.getString("prefExportS1ConfCongregationCity", ""), confHeaderSize
                        );
                        s1Form.setText(
                                template == 8 ? activity.getString(R.string.s1_2019_ProvinceOrState) : template == 11 || template == 12 ? activity.getString(R.string.s1_2023_ProvinceOrState) : activity.getString(R.string.s1_ProvinceOrState)
                                , sp.getString("prefExportS1ConfCongregationProvince", ""), confHeaderSize
                        );
                        // The month field shows the period's display string instead of a
                        // preference value.
                        s1Form.setText(
                                template == 8 ? activity.getString(R.string.s1_2019_MonthYear) : template == 11 || template == 12 ? activity.getString(R.string.s1_2023_MonthYear) : activity.getString(R.string.s1_MonthYear)
                                , reportPeriod.toDisplayString(activity), confHeaderSize
                        );
                        s1Form.setText(
                                template == 8 ? activity.getString(R.string.s1_2019_CongregationNumber) : template == 11 || template == 12 ? activity.getString(R.string.s1_2023_CongregationNumber) : activity.getString(R.string.s1_CongregationNumber)
                                , sp.getString("prefExportS1ConfCongregationNumber", ""), confHeaderSize
                        );
                        // The database is opened only here, after the header is written. The
                        // finally block closes it even if a later step throws.
                        db = new AppDatabase(activity, true);
                        db.openDatabase();
                        // Every numeric row takes its value from a field of this S1Figures object,
                        // built for the report period.
                        S1Figures figures = new S1Figures(activity, reportPeriod);
                        // Row labels follow a different choice than the header: 9 takes the pt_
                        // texts, 11 and 12 the 2023 texts, and 8 shares the 2020 texts with any
                        // other value.
                        s1Form.setNumber(
                                template == 9 ? activity.getString(R.string.pt_s1_2020_PublishersReporting) : template == 11 || template == 12 ? activity.getString(R.string.s1_2023_PublishersReporting) : activity.getString(R.string.s1_2020_PublishersReporting)
                                , figures.publisherReports, reportsSize
                        );
                        s1Form.setNumber(
                                template == 9 ? activity.getString(R.string.pt_s1_2020_PublishersBibleStudies) : template == 11 || template == 12 ? activity.getString(R.string.s1_2023_PublishersBibleStudies) : activity.getString(R.string.s1_2020_PublishersBibleStudies)
                                , figures.publisherBibleStudies, reportsSize
                        );
                        s1Form.setNumber(
                                template == 9 ? activity.getString(R.string.pt_s1_2020_AuxiliaryReporting) : template == 11 || template == 12 ? activity.getString(R.string.s1_2023_AuxiliaryReporting) : activity.getString(R.string.s1_2020_AuxiliaryReporting)
                                , figures.auxiliaryReports, reportsSize
                        );
                        s1Form.setNumber(
                                template == 9 ? activity.getString(R.string.pt_s1_2020_AuxiliaryHours) : template == 11 || template == 12 ? activity.getString(R.string.s1_2023_AuxiliaryHours) : activity.getString(R.string.s1_2020_AuxiliaryHours)
                                , figures.auxiliaryHours, reportsSize
                        );
                        s1Form.setNumber(
                                template == 9 ? activity.getString(R.string.pt_s1_2020_AuxiliaryBibleStudies) : template == 11 || template == 12 ? activity.getString(R.string.s1_2023_AuxiliaryBibleStudies) : activity.getString(R.string.s1_2020_AuxiliaryBibleStudies)
                                , figures.auxiliaryBibleStudies, reportsSize
                        );
                        s1Form.setNumber(
                                template == 9 ? activity.getString(R.string.pt_s1_2020_RegularReporting) : template == 11 || template == 12 ? activity.getString(R.string.s1_2023_RegularReporting) : activity.getString(R.string.s1_2020_RegularReporting)
                                , figures.regularReports, reportsSize
                        );
                        s1Form.setNumber(
                                template == 9 ? activity.getString(R.string.pt_s1_2020_RegularHours) : template == 11 || template == 12 ? activity.getString(R.string.s1_2023_RegularHours) : activity.getString(R.string.s1_2020_RegularHours)
                                , figures.regularHours, reportsSize
                        );
                        s1Form.setNumber(
                                template == 9 ? activity.getString(R.string.pt_s1_2020_RegularBibleStudies) : template == 11 || template == 12 ? activity.getString(R.string.s1_2023_RegularBibleStudies) : activity.getString(R.string.s1_2020_RegularBibleStudies)
                                , figures.regularBibleStudies, reportsSize
                        );

                        // Rows written only for periods without the short format
                        if (!DateUtils.isShortFormat(reportPeriod))
                        {
                            // This block has no 2023 label choice, so templates 11 and 12 also get
                            // the 2020 labels here, while 9 still takes the pt_ texts.
                            s1Form.setNumber(
                                    template == 9 ? activity.getString(R.string.pt_s1_2020_PublishersPlacements) : activity.getString(R.string.s1_2020_PublishersPlacements)
                                    , figures.publisherPlacements, reportsSize
                            );
                            s1Form.setNumber(
                                    template == 9 ? activity.getString(R.string.pt_s1_2020_PublishersVideos) : activity.getString(R.string.s1_2020_PublishersVideos)
                                    , figures.publisherVideos, reportsSize
                            );
                            s1Form.setNumber(
                                    template == 9 ? activity.getString(R.string.pt_s1_2020_PublishersHours) : activity.getString(R.string.s1_2020_PublishersHours)
                                    , figures.publisherHours, reportsSize
                            );
                            s1Form.setNumber(
                                    template == 9 ? activity.getString(R.string.pt_s1_2020_PublishersReturnVisits) : activity.getString(R.string.s1_2020_PublishersReturnVisits)
                                    , figures.publisherReturnVisits, reportsSize
                            );
                            s1Form.setNumber(
                                    template == 9 ? activity.getString(R.string.pt_s1_2020_AuxiliaryPlacements) : activity.getString(R.string.s1_2020_AuxiliaryPlacements)
                                    , figures.auxiliaryPlacements, reportsSize
                            );
                            s1Form.setNumber(
                                    template == 9 ? activity.getString(R.string.pt_s1_2020_AuxiliaryVideos) : activity.getString(R.string.s1_2020_AuxiliaryVideos)
                                    , figures.auxiliaryVideos, reportsSize
                            );
                            s1Form.setNumber(
                                    template == 9 ? activity.getString(R.string.pt_s1_2020_AuxiliaryReturnVisits) : activity.getString(R.string.s1_2020_AuxiliaryReturnVisits)
                                    , figures.auxiliaryReturnVisits, reportsSize
                            );
                            s1Form.setNumber(
                                    template == 9 ? activity.getString(R.string.pt_s1_2020_RegularPlacements) : activity.getString(R.string.s1_2020_RegularPlacements)
                                    , figures.regularPlacements, reportsSize
                            );
                            s1Form.setNumber(
                                    template == 9 ? activity.getString(R.string.pt_s1_2020_RegularVideos) : activity.getString(R.string.s1_2020_RegularVideos)
                                    , figures.regularVideos, reportsSize
                            );
                            s1Form.setNumber(
                                    template == 9 ? activity.getString(R.string.pt_s1_2020_RegularReturnVisits) : activity.getString(R.string.s1_2020_RegularReturnVisits)
                                    , figures.regularReturnVisits, reportsSize
                            );
                        }

                        // The active publishers figure and the secretary name are written whatever
                        // the period format.
                        s1Form.setNumber(
                                template == 9 ? activity.getString(R.string.pt_s1_2020_ActivePublishers) : template == 11 || template == 12 ? activity.getString(R.string.s1_2023_ActivePublishers) : activity.getString(R.string.s1_2020_ActivePublishers)
                                , figures.activePublishers, reportsSize
                        );
                        // The secretary name is the only field that uses the signature font size.
                        s1Form.setText(
                                template == 9 ? activity.getString(R.string.pt_s1_2020_Secretary) : template == 11 || template == 12 ? activity.getString(R.string.s1_2023_Secretary) : activity.getString(R.string.s1_2020_Secretary)
                                , sp.getString("prefCongregationSecretary", ""), signatureSize
                        );

                        // Meetings attended
                        try
                        {
                            // The meeting figure comes from the report loaded for ContactGroup(0,
                            // "") with type 1. This has its own try, so a failure here is logged
                            // and the export still goes on to the notification. A null count skips
                            // the field.
                            final Integer meetingsAttended = db.loadReport(new ContactGroup(0, ""), reportPeriod, 1).summary.getMeetingsAttendedCount();
                            if (meetingsAttended != null)
                                s1Form.setNumber(
                                        template == 9 ? activity.getString(R.string.pt_s1_2020_AverageMeeting) : template == 11 || template == 12 ? activity.getString(R.string.s1_2023_AverageMeeting) : activity.getString(R.string.s1_2020_AverageMeeting)
                                        , meetingsAttended, reportsSize
                                );
                        } catch (Exception e) { ErrorLogger.logError(e, activity); }

                        final ExportType exportType = ExportType.Export;
                        // The notification refers to the form's output uri.
                        final Uri folderUri = s1Form.output.uri;
                        final String showMessageText = activity.getString(R.string.loc_S1);
                        final String filePeriod = reportPeriod.toDisplayString(activity);
                        final int filePeriodCode = AppUtils.toPeriodCode(reportPeriod.month, reportPeriod.year * 100);
                        DateUtils.init(activity);
                        final int sendSubject = R.drawable.ic_send_report;
                        final String optionKey = "secretary";
                        final String[] selectedFiles = new String[0];

                        // Posted only after the template branch has finished filling the form,
                        // with the pdf extension and an empty file list.
                        ErrorLogger.notifyFileExported(exportType, folderUri, activity, showMessageText, filePeriod, filePeriodCode, sendSubject, null, "pdf", optionKey, selectedFiles);
                    }
                }
            } catch (Exception e) {
                // Any failure during load or filling is only logged: no notification is posted and
                // the standard export is not tried.
                ErrorLogger.logError(e, activity);
            } finally {
                if (db != null)
                    db.closeDatabase();
            }
            // Runs after the finally block, so the form is closed whether load returned false, the
            // fallback ran or the fill completed.
            s1Form.close();
        }
    }
}
