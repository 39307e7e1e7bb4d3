/*
 * Loads publisher data off the main thread for PublisherSaveActivity, picking the query by
 * queryType. 0 returns the publishers cursor, 1 returns one publisher by the id in arguments, and
 * any other type returns null.
 */
package app.report;

import android.database.Cursor;
import android.os.Bundle;

import com.service.secretary.PublisherSaveActivity;

import app.content.AsyncCursorLoader;

public final class PublisherCursorLoader extends AsyncCursorLoader
{
    public final AppDatabase database;
    public final int queryType;
    public final Bundle arguments;

    public PublisherCursorLoader(PublisherSaveActivity context, int queryType, AppDatabase database, Bundle arguments)
    {
        super(context);
        this.database = database;
        this.queryType = queryType;
        this.arguments = arguments;
    }

    @Override
    public Object loadInBackground()
    {
        switch (queryType)
        {
            case 0:
            {
                // Calling getCount here makes a database cursor run its query on this background
                // thread.
                final Cursor contacts = database.getPublishers(true, true);
                if (contacts != null)
                    contacts.getCount();
                return contacts;
            }
            case 1:
            {
                // Bundle.getLong gives 0 when idPublisher is absent.
                final long idPublisher = arguments.getLong("idPublisher");

                return database.queryPublisher(idPublisher, false);
            }
        }

        return null;
    }
}
