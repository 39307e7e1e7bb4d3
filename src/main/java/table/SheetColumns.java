package table;

import android.app.Activity;
import android.database.Cursor;

import java.util.ArrayList;

import app.sheet.ColumnDef;

/**
 * The columns of an exported sheet, in their order, read from a cursor by name
 * (ErrorLogger.exportSheet writes them); groupName, when set, is shown above the table.
 */
public class SheetColumns {
    public final Activity activity;
    public final Cursor cursor;
    public final ArrayList<ColumnDef> list = new ArrayList<>();
    public String groupName;

    public SheetColumns(Activity activity, Cursor cursor) {
        this.activity = activity;
        this.cursor = cursor;
    }

    public void addColumn(float width, String name, int titleId) {
        addTitledColumn(name, activity.getString(titleId), width);
    }

    public void addTitledColumn(String name, String title, float width) {
        list.add(new ColumnDef(cursor.getColumnIndex(name), title, width));
    }
}
