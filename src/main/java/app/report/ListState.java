package app.report;

import com.service.secretary.AttendanceListActivity;

import app.ui.DateValue;

/**
 * dirty starts false. id and filter stay unset until assigned.
 */
public final class ListState {
    public final AttendanceListActivity activity;
    public boolean dirty;
    public long id;
    public DateValue filter;

    public ListState(AttendanceListActivity activity) {
        this.activity = activity;
        this.dirty = false;
    }
}
