/*
 * Carries out the group dialog's actions on the publishers_groups table. Delete, rename and create
 * each open their own database connection, do one write and close it in finally. Any exception is
 * logged and turned into false or -1, so the dialog always gets a plain result instead of a throw.
 * The search action opens the publisher list for the group without touching the database, and
 * cancel does nothing.
 */
package app.report;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import com.service.secretary.PublisherListActivity;

import app.ui.GroupCallback;
import app.ui.SearchCallback;
import app.util.ErrorLogger;

public final class AttendanceGroupListener implements GroupCallback, SearchCallback {
    public final Activity activity;

    public AttendanceGroupListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onDeleteGroup(long groupId) {
        final AppDatabase db = new AppDatabase(this.activity, false);
        try {
            db.open();

            return db.delete("publishers_groups", groupId);
        } catch (Exception e) {
            ErrorLogger.logError(e, this.activity);
            return false;
        } finally {
            db.close();
        }
    }

    @Override
    public final boolean onEditGroup(long groupId, String desc, View item) {
        final AppDatabase db = new AppDatabase(this.activity, false);
        try {
            db.open();

            ContentValues reg = new ContentValues();
            // The name is trimmed before it is stored, so "  Youth " is saved as "Youth". A null
            // name is stored as null.
            reg.put("Name", (desc != null) ? desc.trim() : desc);

            return db.update("publishers_groups", reg, groupId);
        } catch (Exception e) {
            ErrorLogger.logError(e, this.activity);
            return false;
        } finally {
            db.close();
        }
    }

    /**
     * The search of the group dialog: the publishers of the group, in the publisher list.
     */
    @Override
    public final void onSearchClick(long groupId) {
        // The group id travels as the idGroup extra, and the result comes back to this activity
        // under request code 510.
        this.activity.startActivityForResult(new Intent(this.activity, PublisherListActivity.class).putExtra("idGroup", groupId), 510);
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final long onNewGroup(String groupDesc, View v) {
        final AppDatabase db = new AppDatabase(this.activity, false);
        try {
            db.open();

            ContentValues reg = new ContentValues();
            reg.put("Name", (groupDesc != null) ? groupDesc.trim() : groupDesc);

            // The id from insert is returned as is. -1 is also the value used when an exception is
            // caught, so callers can treat -1 as failure.
            return db.insert(reg, "publishers_groups");
        } catch (Exception e) {
            ErrorLogger.logError(e, this.activity);
            return -1;
        } finally {
            db.close();
        }
    }
}
