/*
 * Holds a publisher detail screen's edit state: a dirty flag that starts false, a mode, and
 * original and edited dates that callers fill in.
 */
package app.report;

import com.service.secretary.PublisherDetailActivity;
import app.ui.DateValue;

public final class PublisherFormState {

    public final PublisherDetailActivity activity;

    public boolean dirty;
    public int mode;
    public DateValue original;
    public DateValue edited;

    public PublisherFormState(PublisherDetailActivity activity) {
        this.activity = activity;
        dirty = false;
    }

}
