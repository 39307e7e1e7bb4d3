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
     * The reports item always gets the opposite state of the disabled and other items, so they are
     * never checked together.
     */
    public void setChecked(boolean checked) {
        ((ContactGroup) this.items.get(this.reportsIndex)).checked = checked;
        ((ContactGroup) this.items.get(this.disabledIndex)).checked = !checked;
        ((ContactGroup) this.items.get(this.otherIndex)).checked = !checked;
        this.checked = checked;
    }
}
