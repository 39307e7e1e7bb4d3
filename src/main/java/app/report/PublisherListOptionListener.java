/*
 * Runs the action chosen for the publisher selected in the list, picked by the option given at
 * construction rather than by the pressed button. Option 0 opens another publisher list for
 * selection, 1 deletes the publisher and its related data, 2 marks it disabled, and any other
 * value deletes application rows using the current date filter. Each database case opens a
 * connection, logs any exception, closes the connection in finally, and reloads the list only when
 * the write reported success.
 */
package app.report;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;

import com.service.secretary.PublisherListActivity;
import com.service.secretary.PublisherSaveActivity;

import app.db.DbUtils;
import app.ui.DateValue;
import app.util.ErrorLogger;
import com.service.secretary.R;

public final class PublisherListOptionListener implements DialogInterface.OnClickListener {
    public final int option;
    public final PublisherListActivity activity;

    public PublisherListOptionListener(PublisherListActivity activity, int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (option) {
            case 0:
                {
                    final int mode = PublisherListActivity.listMode;

                    Intent intent = new Intent(activity, PublisherListActivity.class);
                    // The new list opens in selection mode with the same Option and the same
                    // filter extras. Its result returns under request code 23.
                    intent.putExtra("ForSelection", true);
                    intent.putExtra("Option", activity.listFragment.option);

                    activity.addFilterExtras(intent);
                    activity.startActivityForResult(intent, 23);
                }
                break;
            case 1:
                if (true) {
                    boolean done = false;

                    final int mode = PublisherListActivity.listMode;

                    final AppDatabase db = new AppDatabase(activity, false);
                    try {
                        db.open();

                        // selectedRow must be set and must hold an _id column for the publisher
                        // being acted on.
                        long id = activity.selectedRow.getLong("_id");
                        // The related cleanup runs only after the publishers row was deleted. If
                        // delete returns false, nothing else is removed and the list is not
                        // reloaded.
                        if (db.delete("publishers", id)) {
                            // onPublisherDeleted gets the raw database handle from db, so it works
                            // on this open connection and has to run before close.
                            PublisherSaveActivity.onPublisherDeleted(id, db.database);
                            db.deletePublisherData(id);

                            done = true;
                        }
                    } catch (Exception e) {
                        ErrorLogger.logError(e, activity);
                    } finally {
                        db.close();
                    }

                    if (done) {
                        activity.reloadList(activity);
                    }
                }
                break;
            case 2:
                if (true) {
                    boolean done = false;

                    final int mode = PublisherListActivity.listMode;

                    final AppDatabase db = new AppDatabase(activity, false);
                    try {
                        db.open();

                        long id = activity.selectedRow.getLong("_id");

                        ContentValues values = new ContentValues();
                        // Disabling sets Disabled to 1 rather than removing the row, so the
                        // publisher's data stays in the database.
                        values.put("Disabled", Integer.valueOf(1));

                        done = db.update("publishers", values, id);
                    } catch (Exception e) {
                        ErrorLogger.logError(e, activity);
                    } finally {
                        db.close();
                    }

                    if (done) {
                        activity.reloadList(activity);
                    }
                }
                break;
            default:
                if (true) {
                    boolean done = false;

                    final int mode = PublisherListActivity.listMode;

                    final AppDatabase db = new AppDatabase(activity, false);
                    try {
                        db.open();

                        DateValue date = activity.dateFilter;
                        long id = activity.selectedRow.getLong("_id");

                        String table = "applications";

                        // The clause and its arguments are both built from the same date filter
                        // and the flag 1, with the publisher id added to the arguments, so the two
                        // stay in step.
                        done = db.delete(table, AppDatabase.buildWhere(table, date, 1), DbUtils.toArgs(AppDatabase.buildWhereArgs(date, 1, id)));
                    } catch (Exception e) {
                        ErrorLogger.logError(e, activity);
                    } finally {
                        db.close();
                    }

                    if (done) {
                        activity.reloadList(activity);
                    } else {
                        ErrorLogger.showToast(activity, activity.getString(R.string.com_Canceled), 0);
                    }
                }
                break;
        }
    }
}
