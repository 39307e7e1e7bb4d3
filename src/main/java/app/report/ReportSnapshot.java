/*
 * Holds the start and end records of a period, two tick counts, and summary and total records. The
 * publisher save listener copies between these fields.
 */
package app.report;

import app.ui.DateValue;

public final class ReportSnapshot {
    public DateValue startRecord;
    public DateValue endRecord;
    public long startTicks;
    public long endTicks;
    public DateValue summaryRecord;
    public DateValue totalRecord;

    public ReportSnapshot() {
    }

    /**
     * The int argument is not used. startRecord and endRecord remain null and startTicks remains 0
     * until assigned.
     */
    public ReportSnapshot(int ignored) {
        this.endTicks = 0L;
        this.summaryRecord = new DateValue();
        this.totalRecord = new DateValue();
    }
}
