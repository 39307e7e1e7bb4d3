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

    /**
     * After a change of the data: the caller of the screen hears of it (RESULT_OK), and the tabs
     * load again.
     */
    public final void reload() {
        dirty = true;
        activity.setResult(android.app.Activity.RESULT_OK);
        activity.reloadTabs();
    }
}
