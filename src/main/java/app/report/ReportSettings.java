package app.report;

import app.ui.DateValue;

/**
 * Options chosen in the settings dialog.
 */
public final class ReportSettings {

    /**
     * Date derived from the chosen activity period.
     */
    public DateValue range;
    /**
     * Inactivity option (0, 6 or 12).
     */
    public int inactives;
    /**
     * Whether the PDF option is checked.
     */
    public boolean usePdf;
    /**
     * Whether the S88 option is checked.
     */
    public boolean useS88;
    /**
     * Whether the contacts option is checked.
     */
    public boolean useContacts;
    /**
     * Whether the service group option is checked.
     */
    public boolean serviceGroup;

}
