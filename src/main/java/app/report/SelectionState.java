package app.report;

import android.content.Context;

import java.util.ArrayList;

import app.db.ContactGroup;

/**
 * Every index used on items must point at a ContactGroup, or the casts below throw.
 */
public final class SelectionState {
    public ArrayList items;
    public int headerIndex;
    public int enabledIndex;
    public int disabledIndex;
    public int otherIndex;
    public int reportsIndex;
    public int currentIndex;
    public boolean checked;

    /**
     * Only the item at currentIndex changes. Passing false clears its description to an empty
     * string.
     */
    public void setItemNote(Context context, boolean note) {
        if (note)
            ((ContactGroup) this.items.get(this.currentIndex)).description = context.getString(2131755562);
        else
            ((ContactGroup) this.items.get(this.currentIndex)).description = "";
    }

    /**
     * The month-open item gets the opposite state of the month-close and reminders items, so they are
     * never shown together: checked is whether the month is closed.
     */
    public void setChecked(boolean checked) {
        ((ContactGroup) this.items.get(this.enabledIndex)).checked = checked;
        ((ContactGroup) this.items.get(this.disabledIndex)).checked = !checked;
        ((ContactGroup) this.items.get(this.otherIndex)).checked = !checked;
        this.checked = checked;
    }
}
