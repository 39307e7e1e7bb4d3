package app.loader;

import android.database.Cursor;

import androidx.fragment.app.M_2;
import androidx.lifecycle.w_2;
import androidx.lifecycle.y_2;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import http.BorderStyle;
import http.FontStyle;
import http.GradientStop;
import http.MediaFile;
import http.Relationship;

import java.util.Collections;

import panel.DifferentialFormat;
import panel.SheetView;

import sheet.Cell;
import app.sheet.RowBuilder;
import app.sheet.RowFiller;
import app.sheet.SheetInfo;

/**
 * One class serving several roles chosen by kind: ViewModel factory, report column rules, HTTP
 * method override and chart value formatting.
 */
public class SharedLoaderFactory
implements y_2,
sqlite.Alignment,
GradientStop,
MediaFile,
SheetView,
IValueFormatter,
RowFiller {
    public static SharedLoaderFactory sharedInstance;
    public final int kind;

    public SharedLoaderFactory() {
        this.kind = 5;
        Collections.emptyList();
        Collections.emptyList();
    }

    public SharedLoaderFactory(androidx.fragment.app.J_2 fragment) {
        this.kind = 8;
    }

    public SharedLoaderFactory(int i) {
        this.kind = i;
    }

    @Override
    public w_2 b(Class modelClass) {
        // Kind 0 builds loader view models and kind 10 builds M_2(true). Other kinds need a public
        // no-argument constructor; failures are wrapped in RuntimeException.
        switch (this.kind) {
            case 0:
                return new LoaderViewModel();
            case 10:
                return new M_2(true);
        } // switch
        try {
            return (w_2) modelClass.newInstance();
        } catch (InstantiationException ex) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, ex);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, ex);
        } // catch
    } // b

    @Override
    public boolean isHiddenColumn(
        SheetInfo tableAdapter,
        Cursor cursor,
        int columnIndex,
        int colWidth,
        RowBuilder cache) {
        // Flag columns are hidden when their value is 0, and GroupDesc is hidden when the row has
        // no group.
        if (columnIndex != cursor.getColumnIndex("Number") && columnIndex != cursor.getColumnIndex("Pioneer")
                && columnIndex != cursor.getColumnIndex("Servant") && columnIndex != cursor.getColumnIndex("Elder")
                && columnIndex != cursor.getColumnIndex("Anointed") && columnIndex != cursor.getColumnIndex("disfellowshipped")
                && columnIndex != cursor.getColumnIndex("Disabled")) {
            // getColumnIndexOrThrow is reached only for the GroupDesc column, and it throws if
            // idGroup is absent.
            if (columnIndex == cursor.getColumnIndex("GroupDesc") && cursor.isNull(cursor.getColumnIndexOrThrow("idGroup"))) {
                return true;
            } // if
        } else if (cursor.getInt(columnIndex) == 0) {
            return true;
        } // if else
        return false;
    } // isHiddenColumn

    @Override
    public boolean canHandle(DifferentialFormat cursor) {

        return false;
    } // canHandle

    @Override
    public void onStarted(DifferentialFormat cursor, boolean isOver) {

    } // onStarted

    @Override
    public void bindViewHolder(
        SheetInfo tableAdapter,
        Cursor cursor,
        int colWidth,
        int flags,
        RowBuilder cache) {

    } // bindViewHolder

    @Override
    public void bindCell(
        SheetInfo tableAdapter,
        Cursor cursor,
        int colWidth,
        Cell holder,
        RowBuilder cache) {

    } // bindCell

    @Override
    public sqlite.BorderStyle createRequest(sqlite.ConfirmImportListener cursor) {

        return new sqliteimpl.CellFormat(cursor.context, cursor.name, cursor.callback, cursor.flag);
    } // createRequest

    @Override
    public void intercept(FontStyle cursor) {

        String i = cursor.method;
        // A request becomes POST when it is not already POST and is either a GET whose URL exceeds
        // 2048 characters or uses a method the transport cannot send.
        if (!i.equals("POST") && (i.equals("GET") && cursor.url.build().length() > 2048 || !cursor.transport.supportsMethod(i))) {
            // Keeps the original method before it is replaced.
            i = cursor.method;
            cursor.setMethod("POST");
            cursor.headers.set(i, "X-HTTP-Method-Override");
            if (i.equals("GET")) {
                // The query is cloned into the body before the URL is cleared; reversing them
                // would send an empty body.
                cursor.content = new Relationship(cursor.url.clone());
                cursor.url.clear();
            } else {
                // Other overridden methods get an empty body when they have none, so the POST
                // always carries content.
                if (cursor.content == null) {
                    cursor.content = new BorderStyle();
                } // if
            } // if else
        } // if

    } // intercept

    @Override
    public String getFormattedValue(float value, Entry item, int i, ViewPortHandler cursor) {

        // Values are truncated, so 3.9 shows "3"; kind 20 also shows zero as blank.
        switch (this.kind) {
            default:
                return String.valueOf((int) value);
            case 20:
                if (value == 0.0f) {
                    return "";
                } // if
                return String.valueOf((int) value);
        } // switch

    } // getFormattedValue

    @Override
    public void attach(FontStyle request) {

        // Makes intercept run for this request.
        request.interceptor = this;
    } // attach

} // class SharedLoaderFactory
