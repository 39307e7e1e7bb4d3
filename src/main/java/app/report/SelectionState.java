package app.report;

import android.content.Context;

import java.util.ArrayList;

import app.db.ContactGroup;
import com.service.secretary.R;

/**
 * Every index used on items must point at a ContactGroup, or the casts below throw.
 */
public final class SelectionState {
    public ArrayList items;
    public int unreportedCount;
    public int monthOpenIndex;
    public int monthCloseIndex;
    public int remindersIndex;
    public int reportsIndex;
    public int adjustmentsIndex;
    public boolean checked;

    /**
     * Only the item at adjustmentsIndex changes. Passing false clears its description to an empty
     * string.
     */
    public void setAdjustmentsNote(Context context, boolean note) {
        if (note)
            ((ContactGroup) this.items.get(this.adjustmentsIndex)).description = context.getString(R.string.loc_hasAdjustments);
        else
            ((ContactGroup) this.items.get(this.adjustmentsIndex)).description = "";
    }

    /**
     * The month-open item gets the opposite state of the month-close and reminders items, so they are
     * never shown together: checked is whether the month is closed.
     */
    public void setChecked(boolean checked) {
        ((ContactGroup) this.items.get(this.monthOpenIndex)).checked = checked;
        ((ContactGroup) this.items.get(this.monthCloseIndex)).checked = !checked;
        ((ContactGroup) this.items.get(this.remindersIndex)).checked = !checked;
        this.checked = checked;
    }
}
