/*
 * One class serving several framework hooks, where kind changes behaviour only in create and in
 * the chart value formatter. As a view model factory it builds LoaderViewModel for kind 0,
 * FragmentManagerViewModel for kind 10, and otherwise calls the class's no-argument constructor.
 * It also opens framework SQLite helpers, sends HTTP requests as POST when needed, and prints
 * chart values as whole numbers. For a sheet row filler it picks out zero flag cells and group
 * descriptions with no group, while its sheet view callbacks, fillCell and prepareCell do nothing.
 */
package app.loader;

import android.database.Cursor;

import androidx.fragment.app.FragmentManagerViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import com.google.api.client.http.EmptyContent;
import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.UrlEncodedContent;

import java.io.IOException;

import java.util.Collections;

import panel.DifferentialFormat;
import panel.SheetView;

import app.sheet.Cell;
import app.sheet.RowBuilder;
import app.sheet.RowFiller;
import app.sheet.SheetInfo;

public class SharedLoaderFactory
implements ViewModelProvider.Factory,
SupportSQLiteOpenHelper.Factory,
HttpExecuteInterceptor,
HttpRequestInitializer,
SheetView,
IValueFormatter,
RowFiller {
    public static SharedLoaderFactory sharedInstance;
    /**
     * Set by the constructor: 0 and 10 pick the view model built by create, and 20 blanks zeros in
     * getFormattedValue. The no-argument constructor gives 5 and the fragment manager constructor
     * gives 8; both fall to the defaults.
     */
    public final int kind;
    /**
     * Kind 19, the pane of a sheet view: its split, top left cell, active pane and state as read.
     */
    public float xSplit, ySplit;
    public String topLeftCell, activePane, state;

    public SharedLoaderFactory() {
        this.kind = 5;
        Collections.emptyList();
        Collections.emptyList();
    }

    public SharedLoaderFactory(androidx.fragment.app.FragmentManager fragmentManager) {
        this.kind = 8;
    }

    public SharedLoaderFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public ViewModel create(Class modelClass) {
        // Kind 0 builds loader view models and kind 10 builds FragmentManagerViewModel(true). Other
        // kinds need a public no-argument constructor; failures are wrapped in RuntimeException.
        switch (this.kind) {
            case 0:
                return new LoaderViewModel();
            case 10:
                return new FragmentManagerViewModel(true);
        } // switch
        try {
            return (ViewModel) modelClass.newInstance();
        } catch (InstantiationException ex) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, ex);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, ex);
        } // catch
    } // create

    @Override
    public boolean handleCell(
        SheetInfo sheet,
        Cursor cursor,
        int columnIndex,
        int column,
        RowBuilder row) {
        // Returns true for the flag columns Number through Disabled when the row holds 0, e.g.
        // Elder 0 gives true and Elder 1 gives false. It also returns true for GroupDesc when
        // idGroup is null, and false for every other column. idGroup must exist in the cursor or
        // getColumnIndexOrThrow throws, but it is looked up only for GroupDesc.
        if (columnIndex != cursor.getColumnIndex("Number") && columnIndex != cursor.getColumnIndex("Pioneer")
                && columnIndex != cursor.getColumnIndex("Servant") && columnIndex != cursor.getColumnIndex("Elder")
                && columnIndex != cursor.getColumnIndex("Anointed") && columnIndex != cursor.getColumnIndex("disfellowshipped")
                && columnIndex != cursor.getColumnIndex("Disabled")) {
            if (columnIndex == cursor.getColumnIndex("GroupDesc") && cursor.isNull(cursor.getColumnIndexOrThrow("idGroup"))) {
                return true;
            } // if
        } else if (cursor.getInt(columnIndex) == 0) {
            return true;
        } // if else
        return false;
    } // handleCell

    @Override
    public boolean canHandle(DifferentialFormat target) {

        return false;
    } // canHandle

    @Override
    public void onStarted(DifferentialFormat target, boolean isOver) {

    } // onStarted

    @Override
    public void fillCell(
        SheetInfo sheet,
        Cursor cursor,
        int dataColumn,
        int column,
        RowBuilder row) {

    } // fillCell

    @Override
    public void prepareCell(
        SheetInfo sheet,
        Cursor cursor,
        int dataColumn,
        Cell cell,
        RowBuilder row) {

    } // prepareCell

    @Override
    public SupportSQLiteOpenHelper createRequest(SupportSQLiteOpenHelper.Configuration configuration) {

        // Ignores kind: every configuration opens a FrameworkSQLiteOpenHelper from its context,
        // name, callback and no-backup setting.
        return new FrameworkSQLiteOpenHelper(configuration.context, configuration.name, configuration.callback, configuration.useNoBackupDirectory);
    } // createRequest

    @Override
    public void intercept(HttpRequest request) throws IOException {

        String method = request.getRequestMethod();
        // Rewrites only non-POST requests that are either a GET whose built URL is longer than
        // 2048 characters or a method the transport lacks, e.g. a 3000-character GET. Each is sent
        // as POST, with the original method in X-HTTP-Method-Override.
        if (!method.equals("POST") && (method.equals("GET") && request.getUrl().build().length() > 2048 || !request.getTransport().supportsMethod(method))) {
            method = request.getRequestMethod();
            request.setRequestMethod("POST");
            request.getHeaders().set("X-HTTP-Method-Override", method);
            if (method.equals("GET")) {
                // The clone is taken before clear() so the form-encoded body keeps the URL's
                // parameters.
                request.setContent(new UrlEncodedContent(request.getUrl().clone()));
                request.getUrl().clear();
            } else {
                // Non-GET methods get an empty body when they have none, so the POST always
                // carries content.
                if (request.getContent() == null) {
                    request.setContent(new EmptyContent());
                } // if
            } // if else
        } // if

    } // intercept

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

        switch (this.kind) {
            default:
                // The cast truncates, so 3.9 prints as 3 and -0.5 as 0.
                return String.valueOf((int) value);
            // Kind 20 prints an exact 0 as an empty string; 0.4 still prints 0.
            case 20:
                if (value == 0.0f) {
                    return "";
                } // if
                return String.valueOf((int) value);
        } // switch

    } // getFormattedValue

    @Override
    public void initialize(HttpRequest request) {

        // Every request this initializer sets up then passes through intercept.
        request.setInterceptor(this);
    } // initialize

} // class SharedLoaderFactory
