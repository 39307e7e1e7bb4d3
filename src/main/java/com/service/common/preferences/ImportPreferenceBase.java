/*
 * Imports spreadsheet, PDF or JWPUB files from a preference screen, and provides helpers that turn
 * spreadsheet cells into times, dates and contact links. The file picker's answer arrives in
 * onActivityResult. The file's sheets or type are then matched against the subclass's import items
 * and shown as a checklist. Contact permission is requested when a checked item needs it, and the
 * subclass's import listener then runs on a worker thread. That thread reports back through
 * Handler messages that advance, dismiss and summarise a progress dialog. The picked file and the
 * checklist are kept in fields that go through instance-state save and restore, and they are read
 * again when the permission answer arrives.
 */
package com.service.common.preferences;

import db.DataImporter;
import app.db.ImportHost;
import app.sheet.Cell;
import app.sheet.RichText;
import app.sheet.RowBuilder;
import app.sheet.SheetInfo;
import app.sheet.XlsxWorkbook;
import app.ui.DateValue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.provider.ContactsContract;
import android.widget.Toast;

import app.util.EnumUnboxing;

import com.service.common.FileListActivity;
import com.service.common.R;
import com.service.common.widgets.ButtonContact;
import com.service.secretary.MainActivity;

import keys.KeyUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.util.ErrorLogger;

import app.util.AppUtils;
import app.text.StringUtils;
import text.TextBuilder;
import lookup.SharedStringLookup;
import uris.UriPermissionUtils;
import files.ExportFolder;

/**
 * Subclasses supply the importable items, the listener that imports one item and the how-to
 * builders. ShowHowImport indexes the how-to list with a position from the item list, so that list
 * needs at least as many entries as there are items.
 */
public abstract class ImportPreferenceBase extends PreferenceBase {

    public static final String Key_itemsDialogSize = "itemsDialogSize";
    /**
     * Request code that onActivityResult matches to recognise the file picker's answer.
     */
    static final protected int RESULT_GETFILE = 36;
    /**
     * Message codes sent by ProgressImport and switched on in MyHandler; they only need to differ
     * from one another.
     */
    private static final int Key_UpdateTitle = 101, Key_UpdateMax = 102, Key_Progress = 103, Key_Close = 104;
    /**
     * Request code given to the permission check and matched in onRequestPermissionsResult to
     * resume the import.
     */
    public static final int PERMISSION_READ_CONTACT = 2874;

    /**
     * Titles come out in list order, so a dialog's checked position maps straight back to the same
     * index in importItems.
     */
    private static CharSequence[] getCharSequence(Context context, List<ImportItem> importItems) {
        CharSequence[] charSequences = new CharSequence[importItems.size()];
        int i = 0;
        for (ImportItem importItem : importItems) {
            charSequences[i++] = context.getText(importItem.resTitle);
        }
        return charSequences;
    }

    private CharSequence[] getCharSequence(List<ImportItem> importItems) {
        return getCharSequence(mContext, importItems);
    }

    /**
     * An empty value gives null without a lookup; otherwise the result is whatever
     * ButtonContact.getContactPhoto finds for the parsed URI, as a string or null.
     */
    public static String getPhotoUri(Context context, String photoUri) {
        if (!StringUtils.isEmpty(photoUri)) {
            Uri uriImage = ButtonContact.getContactPhoto(context, Uri.parse(photoUri));
            return uriImage != null ? uriImage.toString() : null;
        }
        return null;
    }

    /**
     * Dots and dashes become spaces, so "12.34-56" gives "12 34 56", while ".-" trims to empty and
     * gives null; null or empty input is returned as given.
     */
    public static String getPhoneNumber(String phone) {
        if (!StringUtils.isEmpty(phone)) {
            phone = phone.replace(".", " ").replace("-", " ").trim();
            if (phone.equals(""))
                phone = null;
        }
        return phone;
    }

    /**
     * The email is tried first, then each non-empty phone in argument order, and the first lookup
     * that finds a contact wins; null means nothing matched.
     */
    public static String getContactUri(Context context, String email, String ... phones) {
        String uri = null;
        if (!StringUtils.isEmpty(email))
            uri = getContactUriFromEmail(email, context);
        if (uri == null)
            for (String phone : phones)
                if (!StringUtils.isEmpty(phone)) {
                    uri = getContactUriFromPhone(phone, context);
                    if (uri != null)
                        break;
                }
        return uri;
    }

    /**
     * Slices an already validated eight-digit YYYYMMDD string and subtracts one from the month,
     * since DateValue takes a zero-based month, so "03" becomes 2.
     */
    private static DateValue getValueDate(String value) {
        return new DateValue(Integer.parseInt(value.substring(0, 4)), Integer.parseInt(value.substring(4, 6)) - 1,
            Integer.parseInt(value.substring(6)));
    }
    /**
     * For a null list nothing is written, so the size key is absent and onRestoreInstanceState
     * reads its default of 0 and restores nothing.
     */
    public static void SaveInstanceState(Bundle out, List<ImportItem> itemsDialog) {
        if (itemsDialog != null) {
            out.putInt(Key_itemsDialogSize, itemsDialog.size());
            int index = 0;
            for (ImportItem item : itemsDialog) {
                item.saveInstanceState(out,index++);
            }
        }
    }

    /**
     * Appends to the given list, rebuilding positions 0 to size-1 from the keys written with the
     * same positions.
     */
    public static void RestoreInstanceState(Bundle in, int size, List<ImportItem> itemsDialog) {
        for (int i = 0; i < size; i++)
            itemsDialog.add(new ImportItem(in, i));
    }

    public interface CallbacksRefresh {
        void onRefresh();
    }

    /**
     * One importable table as shown in the checklist, with the sheet it was matched to and whether
     * the user ticked it.
     */
    public static class ImportItem {
        private static final String Key_index = "index";
        private static final String Key_resTitle = "resTitle";
        private static final String Key_key = "key";
        private static final String Key_isChecked = "isChecked";
        private static final String Key_sheetId   = "sheetId";
        private static final String Key_checkContactPermission   = "checkContactPermission";
        private static final String Key_rowsCount = "rowsCount";

        public enum Type {XLSX, PDF, JWPUB}

        /**
         * Rows in the matched sheet; ProgressImport sums this over checked items to set the
         * progress bar maximum.
         */
        public int rowsCount ;
        /**
         * Passed to the import listener to say which item to import; it is separate from the
         * item's position in any list.
         */
        int index;
        /**
         * String resource used both as the checklist label and as the progress dialog title while
         * this item runs.
         */
        int resTitle;
        /**
         * Compared with each sheet name in CheckReadyToImport to find this item's sheet.
         */
        String key;

        boolean isChecked;
        /**
         * Sheet index handed to the listener; ConfirmImport forces it to 1 when the user picks an
         * item by hand.
         */
        int sheetId;

        Type type;
        /**
         * When true and the item is checked, READ_CONTACTS must be granted before the import
         * starts.
         */
        boolean checkContactPermission = false;

        public ImportItem(int index, int resTitle, String key) {
            this.index = index;
            this.resTitle = resTitle;
            this.key = key;

            this.type =  Type.XLSX;
        }

        public ImportItem(int index, int resTitle, String key, Type type) {
            this(index, resTitle, key);

            this.type = type;
        }

        public ImportItem(int index, int resTitle, String key, boolean checkContactPermission) {
            this(index, resTitle, key);

            this.checkContactPermission = checkContactPermission;
        }

        /**
         * Keys are the field name followed by the position, for example "resTitle0" and
         * "resTitle1", so each item in the bundle stays separate.
         */
        public ImportItem(Bundle instanceState, int index) {
            this.index          = instanceState.getInt   (Key_index          + index);
            this.resTitle       = instanceState.getInt   (Key_resTitle       + index);
            this.key            = instanceState.getString(Key_key            + index);
            this.isChecked      = instanceState.getBoolean(Key_isChecked     + index);
            this.sheetId        = instanceState.getInt   (Key_sheetId        + index);

            this.checkContactPermission = instanceState.getBoolean(Key_checkContactPermission + index);
            this.rowsCount      = instanceState.getInt(Key_rowsCount         + index);
        }

        public void saveInstanceState(Bundle instanceState, int index) {
            instanceState.putInt   (KeyUtils.makeKey(index, Key_index), this.index);
            instanceState.putInt   (Key_resTitle      + index , this.resTitle);
            instanceState.putString(Key_key           + index , this.key);
            instanceState.putBoolean(Key_isChecked     + index, this.isChecked);
            instanceState.putInt    (Key_sheetId        + index , this.sheetId);

            instanceState.putBoolean(Key_checkContactPermission + index , this.checkContactPermission);
            instanceState.putInt   (Key_rowsCount     + index, this.rowsCount);
        }
    }

    /**
     * Builds the how-to text for one import item, naming spreadsheet columns by letter in the
     * order they are appended.
     */
    public static class iStringBuilder {
        private final Context context;
        /**
         * The column counter indexes this string, so only 26 columns can be named.
         */
        private final String alfabet;

        private final StringBuilder text;
        /**
         * Position of the next column letter; appendColumn and skipColumn both advance it.
         */
        private int column;

        public iStringBuilder(Context context) {
            this.context = context;

            text = new StringBuilder();
            column = 0;

            alfabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        }

        private String GetColumnName() {
            return context.getString(R.string.column_name, alfabet.charAt(column));
        }

        /**
         * Writes a bullet line with the current column's letter and name, then moves to the next
         * letter.
         */
        public iStringBuilder appendColumn(String strName) {
            text.append("\n \u2022 ").append(GetColumnName()).append(context.getString(R.string.colon)).append(" ").append(strName);
            column++;
            return this;
        }

        public iStringBuilder append(String str) {
            text.append(str);
            return this;
        }

        public iStringBuilder appendColumn(int resStrColumn) {
            return appendColumn(context.getString(resStrColumn));
        }

        /**
         * Adds the resource text in parentheses after the current line.
         */
        public iStringBuilder appendInfo(int resStrInfo) {
            StringBuilder stringBuilder = text.append(" (");
            TextBuilder.appendResource(context, resStrInfo, stringBuilder, ")");
            return this;
        }

        /**
         * Starts an indented continuation line under the current column entry.
         */
        public iStringBuilder appendInfoLong(String strInfo) {
            text.append(";\n   ").append(strInfo);
            return this;
        }

        public iStringBuilder appendInfoLong(int resStrInfo) {
            return appendInfoLong(context.getString(resStrInfo));
        }

        public iStringBuilder append(int resStr) {
            text.append(context.getString(resStr));
            return this;
        }

        public iStringBuilder setPdf(boolean value) {
            isPdf = value;
            return this;
        }

        public iStringBuilder setJWPUB(boolean value) {
            isJWPUB = value;
            return this;
         }


        public iStringBuilder appendYesNo() {
            return appendInfoLong(R.string.hint_yes_no);
        }

        public iStringBuilder appendTitle(String strTitle) {
            text.append(strTitle).append(context.getString(R.string.colon));
            return this;
        }

        public iStringBuilder appendManWoman() {
            return appendInfoLong(R.string.hint_man_and_woman);
        }

        public iStringBuilder appendNewLine() {
            text.append("\n");
            return this;
        }

        public iStringBuilder appendTitle(int resStr) {
            return appendTitle(context.getString(resStr));
        }

        @Override
        public String toString() {
            return text.toString();
        }

        /**
         * Advances the letter without writing, so appendColumn("Name"), skipColumn(),
         * appendColumn("Date") labels the columns A and C.
         */
        public iStringBuilder skipColumn() {
            column++;
            return this;
        }

        /**
         * Either flag sends ShowHowImport to the shorter PDF instructions, and LoadPreferences
         * uses them to add file types to the summary and the picker filter.
         */
        public boolean isPdf = false, isJWPUB = false;
    }

    public interface OnClickImportListener {
        void onClick(ExportFolder result, int index, int sheetId, ProgressImport progressDlg);
    }

    /**
     * Applies progress messages on the thread that created it. Weak references let the activity
     * and the dialog be collected while messages are still queued.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<Activity> wActivity;
        private final WeakReference<ProgressDialog> wProgressDlg;

        public MyHandler(Activity activity, ProgressDialog progressDlg) {
            this.wActivity = new WeakReference<>(activity);
            this.wProgressDlg = new WeakReference<>(progressDlg);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = wActivity.get();
            // Once the activity is gone there is nowhere to report, so the message is dropped.
            if (activity == null)
                return;

            ProgressDialog progressDlg = wProgressDlg.get();

            switch (msg.what) {
                case Key_UpdateTitle:
                    if (progressDlg != null)
                        progressDlg.setTitle(msg.arg1);
                    break;
                case Key_UpdateMax:
                    if (progressDlg != null)
                        progressDlg.setMax(msg.arg1);
                    break;
                case Key_Progress:
                    if (progressDlg != null)
                        progressDlg.incrementProgressBy(1);
                    break;
                case Key_Close: {
                    if (progressDlg != null)
                        progressDlg.dismiss();

                    // The close message carries the failed count in arg1, the imported count in
                    // arg2 and, in obj, the list of failed row numbers.
                    int count = msg.arg2;
                    int failed = msg.arg1;
                    StringBuilder strMessage = new StringBuilder();
                    // The "nothing imported" text is used only when no row was imported and none
                    // failed.
                    if (count > 0)
                        strMessage.append(activity.getResources().getQuantityString(R.plurals.text_Imported, count, count));
                    else
                    if (failed==0)
                        strMessage.append(activity.getString(R.string.text_nothingImported));

                    // Failed rows get a blocking dialog: any success text becomes the first bullet
                    // and the failure list the second, for example "text_failed 3, 7".
                    if (msg.obj != null) {
                        if (strMessage.length()>0)
                            strMessage.insert(0, " \u2022 ").append("\n \u2022 ");

                        strMessage.append(activity.getString(R.string.text_failed)).append(msg.obj);

                        new AlertDialog.Builder(activity)
                                .setIcon(AppUtils.getIcon(activity, R.drawable.ic_information))
                                .setTitle(R.string.title_worksheet)
                                .setMessage(strMessage.toString())
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.ok, null).show();
                    }
                    else {
                        if (failed > 0) {
                            if (strMessage.length()>0)
                                strMessage.append("\n");

                            strMessage.append(activity.getResources().getQuantityString(R.plurals.text_NotImported, failed, failed));
                        }
                        ErrorLogger.showMessage(activity, strMessage.toString(), Toast.LENGTH_LONG);
                    }

                    // Activities that implement CallbacksRefresh are told to reload after every
                    // finished import, whether it succeeded or failed.
                    CallbacksRefresh callbacks = activity instanceof CallbacksRefresh ? (CallbacksRefresh) activity : null;
                    if (callbacks != null)
                        callbacks.onRefresh();
                }
                break;
                default:
            }
        }
    }

    /**
     * The worker thread's side of the progress dialog: every update is posted as a message, so the
     * dialog itself is only touched by MyHandler.
     */
    public static class ProgressImport {
        private final Handler progressHandler;
        public int Imported = 0;
        private int Failed = 0;
        private StringBuilder strFailed;
        private Context context;

        /**
         * The initial maximum is the total rowsCount of the checked items; items that are not
         * checked add nothing.
         */
        public ProgressImport(Activity activity, List<ImportItem> itemsDialog) {
            int max = 0;
            for (ImportItem item : itemsDialog)
                if (item.isChecked)
                    max += item.rowsCount ;

            context = activity;

            final ProgressDialog progressDlg = new ProgressDialog(activity);
            progressDlg.setIcon(AppUtils.getIcon(activity, R.drawable.ic_warning));
            progressDlg.setMessage(activity.getString(R.string.text_importing));
            progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDlg.setProgress(0);
            progressDlg.setTitle(R.string.text_importing);
            progressDlg.setMax(max);
            progressDlg.show();

            // A Handler built without a Looper argument binds to the current thread's Looper, so
            // this constructor must run on a thread that has one, such as the UI thread.
            this.progressHandler = new MyHandler(activity, progressDlg);
        }

        private void UpdateTitle(int resTitle) {
            Message msg = progressHandler.obtainMessage();
            msg.what = Key_UpdateTitle;
            msg.arg1 = resTitle;
            progressHandler.sendMessage(msg);
        }

        /**
         * Moves the bar forward by one row for each call.
         */
        public void Performstep() {
            Message msg = progressHandler.obtainMessage();
            msg.what = Key_Progress;
            progressHandler.sendMessage(msg);
        }

        public void UpdateMax(int max) {
            Message msg = progressHandler.obtainMessage();
            msg.what = Key_UpdateMax;
            msg.arg1 = max;
            progressHandler.sendMessage(msg);
        }

        /**
         * The counts are read when this is called, so every addRowFailed call must come before it.
         */
        private void CloseProgressBar() {
            Message msg = progressHandler.obtainMessage();
            msg.what = Key_Close;
            msg.arg1 = Failed;
            msg.arg2 = Imported;
            if (strFailed != null)
                msg.obj = strFailed.toString();

            progressHandler.sendMessage(msg);
        }

        public void addRowFailed(RowBuilder row) {
            addRowFailed(row.rowNumber);
        }

        /**
         * Row numbers build up as " 3" and then " 3, 7", because a comma goes before every entry
         * except the first.
         */
        public void addRowFailed(int rowNumber) {
            Failed++;
            if (strFailed == null)
                strFailed = new StringBuilder();
            else
                strFailed.append(",");
            strFailed.append(" ").append(rowNumber);
        }
    }

    /**
     * The full set of items this screen can import; the checklist is built from some of them.
     */
    public abstract List<ImportItem> getItemsToImport();

    /**
     * Called once per checked item on the worker thread, with the progress object for reporting
     * rows.
     */
    public abstract OnClickImportListener GetImportListener();

    /**
     * One builder per entry of getItemsToImport, in the same order.
     */
    public abstract List<iStringBuilder> getHowToImport();
    /**
     * Both constructors call LoadPreferences, so a subclass's getHowToImport runs before that
     * subclass's own field initialisers.
     */
    public ImportPreferenceBase(PreferenceFragment activity) {
        super(activity);
        LoadPreferences();
    }

    public ImportPreferenceBase(PreferenceActivity activity) {
        super(activity);
        LoadPreferences();
    }

    /**
     * Sets up the two preference entries: one opens the file picker and one shows the import
     * instructions.
     */
    public void LoadPreferences() {
        Preference prefImportTables = (PreferenceScreen) findPreference("prefImportTables");
        StringBuilder str = new StringBuilder("XSLX");

        // Each file type is added to the summary at most once. Because of the else, a builder
        // marked both PDF and JWPUB adds only PDF in its pass.
        for (ImportPreferenceBase.iStringBuilder importItem : getHowToImport()) {
            if (!hasPdf && importItem.isPdf) {
                str.append(", ").append("PDF");
                hasPdf = true;
            }
            else
            if (!hasJWPUB && importItem.isJWPUB) {
                str.append(", ").append("JWPUB");
                hasJWPUB = true;
            }
        }
        prefImportTables.setSummary(mContext.getString(R.string.sum_importTables, str));

        prefImportTables.setOnPreferenceClickListener(preference -> {

            // File-type codes for the picker. 8 and 512 are the same codes CheckReadyToImport
            // tests for PDF and JWPUB.
            List<Integer> filterTypes = new ArrayList<>();
            filterTypes.add(64);
            if (hasPdf) filterTypes.add(8);
            if (hasJWPUB) filterTypes.add(512);

            int[] types = new int[filterTypes.size()];
            for (int i = 0; i < filterTypes.size(); i++)
                types[i] = filterTypes.get(i);

            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                intent = ErrorLogger.getContentIntent(Intent.ACTION_GET_CONTENT, types);
            else {
                // Older devices use the built-in file list, filtered by the sum of the file types
                intent = new Intent(mContext, FileListActivity.class);
                // The codes are distinct powers of two, so their sum works as a combined mask: 64
                // + 8 + 512 gives 584.
                int filterType = 0;
                for (int type : types)
                    filterType += type;
                intent.putExtra("FilterTypeFile", filterType);
            }
            // A missing picker activity is logged instead of crashing the preference click.
            try {
                startActivityForResult(intent, RESULT_GETFILE);
            } catch (Exception e) {
                ErrorLogger.logError(e, mActivity);
            }
            return true;
        });

        PreferenceScreen howImport = (PreferenceScreen) findPreference("prefImportHowTo");
        // A single item goes straight to its instructions. Otherwise a list with the first entry
        // preselected lets the user choose which item's instructions to show.
        howImport.setOnPreferenceClickListener(preference -> {    List<ImportItem> itemsToImport = getItemsToImport();
            if (itemsToImport.size() == 1)
                ShowHowImport(0);
            else
                new AlertDialog.Builder(mActivity)
                        .setTitle(R.string.title_importHowTo)
                        .setIcon(AppUtils.getIcon(mActivity, R.drawable.ic_information))
                        .setSingleChoiceItems(getCharSequence(itemsToImport), 0, null)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> ShowHowImport(((AlertDialog) dialog).getListView().getCheckedItemPosition()))
                        .setCancelable(true)
                        .setNegativeButton(android.R.string.cancel, null).show();
            return true;
        });
    }

    /**
     * The file picked last; it is saved with the instance state and reused when the permission
     * answer arrives.
     */
    protected ExportFolder fileResult;

    /**
     * Checklist of the items matched in the picked file. It is replaced for each new pick, and the
     * dialog callbacks change its entries in place.
     */
    private List<ImportItem> itemsDialog;
    /**
     * Set in LoadPreferences and read later by the picker's click listener.
     */
    private boolean hasPdf = false;
    private boolean hasJWPUB = false;

    @Override
    public void close() {
        dispose();
    }

    /**
     * If nothing in the file matched, or loading failed, the user chooses a single item by hand
     * instead.
     */
    private void ConfirmImport(ExportFolder result) {

        List<ImportItem> itemsToImport = getItemsToImport();
        OnClickImportListener importListener = GetImportListener();
        if (!CheckReadyToImport(mActivity, itemsDialog, result, itemsToImport, importListener)) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(mContext)
                    .setIcon(AppUtils.getIcon(mContext, R.drawable.ic_warning));

            dlg.setTitle(StringUtils.formatTitle(R.string.title_worksheet,
                        "\n".concat(result.getDisplayName(mContext)), mContext))
            .setSingleChoiceItems(getCharSequence(itemsToImport), -1, null)
            .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                // OK with nothing selected returns -1, which the range check turns into doing
                // nothing.
                int posItem = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                if (posItem < 0 || posItem >= itemsToImport.size())
                    return;

                ImportItem itemImport = itemsToImport.get(posItem);
                // A hand-picked item always targets sheet 1 and is checked, so the import loop
                // will run it.
                itemImport.sheetId = 1;
                itemImport.isChecked = true;
                itemsDialog.add(itemImport);

                ConfirmDialogImportCheckPermission(mActivity, itemsDialog, result, importListener);
            })
            .setNegativeButton(android.R.string.cancel, null).setCancelable(true).show();
        }
    }

    /**
     * Uses allSheets false, so when nothing matches, the row count of the last sheet read is
     * copied onto every item to give the hand-picked item a progress maximum.
     */
    private static boolean CheckReadyToImport(Activity activity, List<ImportItem> itemsDialog, ExportFolder result, List<ImportItem> itemsToImport, OnClickImportListener importListener) {
        return CheckReadyToImport(activity, itemsDialog, result, itemsToImport, importListener, false);
    }

    /**
     * Only a successful file pick with this request code starts the import flow; cancelled picks
     * are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case RESULT_GETFILE:
                try {
                    fileResult = ErrorLogger.getFolderFromIntent(data);
                    // A fresh list keeps items from an earlier file out of the new checklist.
                    itemsDialog = new ArrayList<>();
                    ConfirmImport(fileResult);
                } catch (Exception e) {
                    ErrorLogger.logError(e, mActivity);
                }
                break;
        }
    }

    /**
     * After READ_CONTACTS is granted, the import restarts from the saved fields instead of the
     * dialog's locals.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (AppUtils.handlePermissionResult(mActivity, requestCode, grantResults)) {
            switch (requestCode) {
                case PERMISSION_READ_CONTACT: {
                    ConfirmDialogImport(mActivity, itemsDialog, fileResult, GetImportListener());
                }
                break;
            }
        }
    }

    /**
     * itemsDialog is replaced only when the saved size is positive; with a size of 0 it keeps its
     * current value.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        fileResult = new ExportFolder(savedInstanceState);
        int size = savedInstanceState.getInt(Key_itemsDialogSize, 0);
        if (size > 0)
            RestoreInstanceState(savedInstanceState, size, itemsDialog = new ArrayList<>());
    }

    /**
     * A picked URI is stored under PickUri in preference to the plain path under PickFile.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (fileResult != null) {
            Uri uri = fileResult.uri;
            if (uri != null)
                outState.putString("PickUri", uri.toString());
            else
                outState.putString("PickFile", fileResult.path);
        }
        SaveInstanceState(outState, itemsDialog);
    }

    /**
     * The progress dialog is created here on the calling thread so that its handler has a Looper;
     * only the import loop runs on the new thread.
     */
    public static void ConfirmDialogImport(Activity activity, List<ImportItem> itemsDialog, ExportFolder result, OnClickImportListener importListener) {
        ProgressImport progressDlg = new ProgressImport(activity, itemsDialog);

        Runnable runImport = GetRunnableImport(activity, itemsDialog, result, importListener, progressDlg);

        new Thread(runImport).start();
    }

    /**
     * Fills itemsDialog from the file and shows the checklist. It returns true only when that
     * dialog is shown, and exceptions are logged and give false.
     */
    public static boolean CheckReadyToImport(Activity activity, List<ImportItem> itemsDialog, ExportFolder result, List<ImportItem> itemsToImport, OnClickImportListener importListener, boolean allSheets) {
        try {
            int rowCount = 0;
            // PDF and JWPUB files are matched by type alone: every item of that type is listed,
            // unchecked unless it turns out to be the only one.
            if (result.isType(activity, 8)) {
                for (ImportItem item: itemsToImport) {
                    if (item.type == ImportItem.Type.PDF)
                        itemsDialog.add(item);
                }
            } else
            if (result.isType(activity, 512)) {
                for (ImportItem item: itemsToImport) {
                    if (item.type == ImportItem.Type.JWPUB)
                        itemsDialog.add(item);
                }
            }
            else {
                XlsxWorkbook workbook = new XlsxWorkbook();
                List<SheetInfo> sheets = workbook.worksheets;

                if (!result.loadSheets(activity, workbook))
                    return false;

                // Each sheet claims the first item whose key matches its name. That item is
                // checked and takes the sheet's index and row count.
                for (int i=0; i < sheets.size(); i++) {
                    SheetInfo sheet = i < sheets.size() ? sheets.get(i) : null;
                    rowCount = sheet.rows.size();
                    for (ImportItem item: itemsToImport)
                        if (StringUtils.isSame(item.key, sheet.name)) {
                            item.sheetId = sheet.index;
                            item.isChecked = true;
                            item.rowsCount = rowCount;
                            itemsDialog.add(item);
                            break;
                        }
                }
            }
            // A single candidate is always ticked so that pressing OK imports it.
            if (itemsDialog.size() == 1)
                itemsDialog.get(0).isChecked = true;

            if (itemsDialog.size() > 0) {
                boolean[] isChecked = new boolean[itemsDialog.size()];
                for (int i = 0; i < itemsDialog.size(); i++)
                    isChecked[i] = itemsDialog.get(i).isChecked;
                AlertDialog.Builder dlg = new AlertDialog.Builder(activity)
                        .setIcon(AppUtils.getIcon(activity, R.drawable.ic_warning));

                String fileName = "\n".concat(result.getDisplayName(activity));

                // Ticking or unticking a row writes straight into the matching ImportItem, so the
                // import loop reads the user's final choice.
                dlg.setTitle(StringUtils.buildTitle(activity, activity.getString(R.string.title_worksheet), fileName))
                        .setMultiChoiceItems(getCharSequence(activity, itemsDialog), isChecked, (dialog, which, checked) -> itemsDialog.get(which).isChecked = checked)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> ConfirmDialogImportCheckPermission(activity, itemsDialog, result, importListener))
                        .setNegativeButton(android.R.string.cancel, null).setCancelable(false).show();
                return true;
            } else {
                // With allSheets true an empty match is reported to the user; the caller then gets
                // false either way.
                if (allSheets)
                    ErrorLogger.showMessage(activity, R.string.text_importNotFound);
                else
                    for (ImportItem item: itemsToImport) {
                        item.rowsCount = rowCount;
                    }
            }
        } catch (Exception e) {
            ErrorLogger.logError(e, activity);
        }
        return false;
    }

    /**
     * The permission check covers only items that are both checked and flagged. If the request has
     * to go to the user, the import resumes in onRequestPermissionsResult.
     */
    private static void ConfirmDialogImportCheckPermission(Activity activity, List<ImportItem> itemsDialog, ExportFolder result, OnClickImportListener importListener) {
        boolean hasContacts = false;
        for (ImportItem item: itemsDialog) {
            if (item.isChecked && item.checkContactPermission) {
                hasContacts = true;
                break;
            }
        }
        if (hasContacts) {
            if (!AppUtils.checkPermission(PERMISSION_READ_CONTACT, activity, Manifest.permission.READ_CONTACTS))
                return;
        }
        ConfirmDialogImport(activity, itemsDialog, result, importListener);
    }

    /**
     * Items are imported one after another, in list order, on the worker thread.
     */
    private static Runnable GetRunnableImport(Activity activity, List<ImportItem> itemsDialog, ExportFolder result, OnClickImportListener importListener, ProgressImport progressDlg) {
        return () -> {
            try {
                for (ImportItem item : itemsDialog) {
                    if (!item.isChecked)
                        continue;

                    progressDlg.UpdateTitle(item.resTitle);
                    // An exception from the listener skips the remaining items, but the finally
                    // block still closes the progress dialog.
                    importListener.onClick(result, item.index, item.sheetId, progressDlg);
                }
                // The refresh is posted to the UI thread because the loop is not running on it.
                if (activity instanceof ImportHost)
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((MainActivity) activity).refreshData();
                        }
                    });
            } catch(Exception e){
                ErrorLogger.logError(e, activity);
            } finally {
                // Closing in finally means the dialog is always dismissed and the counts are
                // always reported, even after an error.
                progressDlg.CloseProgressBar();
            }
        };
    }

    /**
     * Checks the layout YYYYMMDD: year 1900–2199, month 1–12, day 1–31. The day
     * is not checked against the month's length.
     */
    private static boolean IsFormatYYYYMMDD(String value) {
        // The digit and length checks come first, so the parseInt calls below only see digits and
        // the slices 4+2+2 always exist.
        boolean isFormatYYYYMMDD = StringUtils.isDigits(value) && value.length() == 8;
        if (isFormatYYYYMMDD) {
            int year  = Integer.parseInt(value.substring(0, 4));
            int month = Integer.parseInt(value.substring(4, 6));
            int day   = Integer.parseInt(value.substring(6));
            isFormatYYYYMMDD = year >= 1900 && year <= 2199 && month >= 1 && month <= 12 && day >= 1 && day <= 31;
        }
        return isFormatYYYYMMDD;
    }

    /**
     * Gives "HH:MM" from a cell that holds a date, a day fraction or text, or null when the cell
     * is missing, boolean or reads as zero. Seconds are parsed but never shown.
     */
    public static String getValueTime(RowBuilder row, int indexColumn) {
        if (row != null) {
            Cell cell = row.findCell(indexColumn);
            int hours=0, minutes=0, seconds=0;
            // A missing cell is treated as ordinal 4, which like a boolean yields null.
            switch (EnumUnboxing.ordinal(cell != null ? cell.valueType : 4)) {
                case 5: {
                    Date date = row.getDate(indexColumn);
                    if (date.getTime() != 0) {
                        // The hours are folded into minutes and split again, so only the time of
                        // day survives and the date part is dropped.
                        minutes = date.getHours() * 60 + date.getMinutes();
                        hours = minutes / 60;
                        minutes = minutes % 60;
                        return String.format("%02d", Math.abs(hours)) + ":" + String.format("%02d", Math.abs(minutes));
                    }
                    break;
                }
                case 3: {
                    // Numeric cell: the time is stored as a fraction of a day
                    double value = 0;
                    if (cell != null && cell.value != null) {
                        String strValue = null;
                        // The casts show the ordinals: 0 plain string, 1 shared-string index, 2
                        // rich text, 3 number, 4 boolean, 5 date. Text forms are parsed as a float
                        // below.
                        switch (EnumUnboxing.ordinal(cell.valueType)) {
                            case 0:
                                strValue = (String) cell.value;
                                break;
                            case 1:
                                strValue = SharedStringLookup.getString(row.sheet.workbook.sharedStrings, (Integer) cell.value);
                                break;
                            case 2:
                                strValue = RichText.toPlainText(((RichText) cell.value).runs);
                                break;
                            case 3:
                                if (cell.value instanceof Integer)
                                    value = (Integer) cell.value;
                                else
                                    value = (Double) cell.value;
                                break;
                            case 4:
                                value = (Boolean) cell.value ? 1.0 : 0.0;
                                break;
                            case 5:
                                value = ((Date) cell.value).getTime();
                                break;
                        }
                        if (strValue != null) {
                            try {
                                value = Float.parseFloat(strValue);
                            } catch (Throwable e) {
                                value = 0;
                            }
                        }
                    }
                    if (value != 0) {
                        // The fraction is turned into whole minutes, so 0.75 gives 1080 minutes,
                        // or "18:00". Values of a day or more grow past 24, so 1.5 gives "36:00".
                        minutes = (int) (value* 24 * 60);
                        hours = minutes / 60;
                        minutes = minutes % 60;
                        return String.format("%02d", Math.abs(hours)) + ":" + String.format("%02d", Math.abs(minutes));
                    }
                    break;
                }
                case 4:
                    break;
                default: {
                    String valueString = row.getString(indexColumn);
                    String []valueSplit = valueString.split(":");

                    //hh:mm
                    if (valueSplit.length == 1  && valueString.length() == 5) {
                        // Five characters with no colon, such as "09.30", take the hours from the
                        // first two and the minutes from the last two, whatever the separator is.
                        hours   = AppUtils.parseIntOrDefault(0, valueString.substring(0, 2));
                        minutes = AppUtils.parseIntOrDefault(0, valueString.substring(3, 5));
                    } else {
                        // "7:5:10" gives 7 hours, 5 minutes and 10 seconds, formatted "07:05";
                        // parts that are missing or not numbers count as 0.
                        hours   = AppUtils.parseIntOrDefault(0, valueSplit[0]);
                        minutes = valueSplit.length <= 1 ? 0 : AppUtils.parseIntOrDefault(0, valueSplit[1]);
                        seconds = valueSplit.length <= 2 ? 0 : AppUtils.parseIntOrDefault(0, valueSplit[2]);
                    }

                    // Seconds alone still count as a value, so "0:0:30" gives "00:00" rather than
                    // null. Math.abs drops any minus sign.
                    if ((hours!=0 || minutes!=0 || seconds!=0))
                        return String.format("%02d", Math.abs(hours)) + ":" + String.format("%02d", Math.abs(minutes));
                }
            }
        }
        return null;
    }

    /**
     * Reads a date from a numeric, date or text cell. Blank, boolean, missing or zero cells give
     * an empty DateValue instead of null.
     */
    public static DateValue getValueDate(Context context, RowBuilder row, int indexColumn) {
        if (row != null) {
            Cell cell = row.findCell(indexColumn);
            switch (EnumUnboxing.ordinal(cell != null ? cell.valueType : 4)) {
                case 3: {
                    int value = row.getInt(indexColumn, 0);
                    if (value != 0) {
                        String strValue = String.valueOf(value);
                        // A number is read as YYYYMMDD only when it has eight digits in the ranges
                        // IsFormatYYYYMMDD accepts. Any other value is taken as a serial day
                        // count.
                        if (IsFormatYYYYMMDD(strValue))
                            return getValueDate(strValue);

                        // Spreadsheet serial date: days counted from 30/12/1899
                        DateValue date = new DateValue(1899, 11, 30);
                        // A serial value of 2 lands two days after the base date.
                        date.addDays(value);
                        return date;
                    }
                    break;
                }
                case 4:
                    break;
                case 5:
                    // A date cell with a zero timestamp counts as empty.
                    if (row.getDate(indexColumn).getTime() != 0)
                        return new DateValue(row.getDate(indexColumn));
                    break;
                default: {
                    String strValue = row.getString(indexColumn);
                    if (IsFormatYYYYMMDD(strValue))
                        return getValueDate(strValue);
                    // Text that is not YYYYMMDD is left to DateValue's own parsing with the
                    // context.
                    return new DateValue(context, strValue);
                }
            }
        }
        return new DateValue();
    }

    /**
     * Looks up by phone number through the contacts provider's phone-lookup filter; the number is
     * URI-encoded first.
     */
    public static String getContactUriFromPhone(String phone, Context context) {
        return getContactUri(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone)), context);
    }

    public static String getContactUriFromEmail(String email, Context context) {
        return getContactUri(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI, Uri.encode(email)), context);
    }

    /**
     * Returns a lookup-key contact URI with the contact id appended for the first row found, or
     * null when there is no row or the query fails. The cursor is closed in every case.
     */
    private static String getContactUri(Uri lookupUri, Context context) {
        Cursor cursor = null;
        try {
            // The column order matters: index 0 is read as the lookup key and index 1 as the id.
            String[] fieldsId = new String[] { ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts._ID  };

            ContentResolver contentResolver = context.getContentResolver();
            cursor = contentResolver.query(lookupUri, fieldsId, null, null, null);

            if (cursor.moveToFirst()) {
                String contactId = cursor.getString(0);

                return ContentUris.withAppendedId(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, contactId), cursor.getInt(1)).toString();
            }

        } catch (Exception e) {
            ErrorLogger.logError(e, context);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    public static void callImport(Activity activity, String addonAppPackage) {
        callImport(activity, null, addonAppPackage);
    }

    /**
     * Asks the add-on app for data through an ordered broadcast. The receiver given here runs last
     * and gets the URI the add-on set as result data. The fragment argument is not used in this
     * body.
     */
    public static void callImport(Activity activity, PreferenceFragment fragment, String addonAppPackage) {
        Intent intent = new Intent();

        // An explicit component, built from the add-on's package name, targets that app's receiver
        // directly.
        intent.setClassName(addonAppPackage, addonAppPackage + ".AlarmReceiver");
        intent.setAction("com.service.import");
        intent.setFlags(536870912);
        intent.putExtra("fromPackage", activity.getPackageName());

        activity.sendOrderedBroadcast(intent, null,
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        // The broadcast starts with null data, so an empty result means the add-on
                        // supplied nothing.
                        String uriText = getResultData();

                        if (StringUtils.isEmpty(uriText))
                            ErrorLogger.showWarning(activity, R.string.text_InvalidFormat);
                        else {
                            // Activities that are not an ImportHost pass null as the host to the
                            // importer.
                            ImportHost host = activity instanceof ImportHost ? (ImportHost) activity : null;

                            Uri uri = Uri.parse(uriText);
                            if (uri != null) {
                                InputStream stream = null;
                                try {
                                    stream = activity.getContentResolver().openInputStream(uri);
                                    DataImporter.importFromStream(activity, host, stream);
                                } catch (Exception e) {
                                    ErrorLogger.logError(e, activity);
                                } finally {
                                    ErrorLogger.closeQuietly(stream);
                                }
                            }
                            // The URI permission is released once the stream has been read,
                            // whether or not the import succeeded.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                UriPermissionUtils.releaseUriPermission(activity, activity.getPackageName(), uri);
                        }
                    } catch (Exception e) {
                        ErrorLogger.logError(e, context);
                    }
                }

            }, null, Activity.RESULT_OK, null, null);
    }

    /**
     * The position comes from the item list dialog and indexes the how-to list directly.
     */
    private void ShowHowImport(int value) {
        iStringBuilder text = getHowToImport().get(value);
        if (text.isPdf || text.isJWPUB)
            ShowHowImportFilePDF(text.toString());
        else
            ShowHowImportFileExcel(text.toString());
    }

    /**
     * Shows the assembled instructions in a dialog that can be dismissed.
     */
    private void ShowHowImportFile(StringBuilder str) {
        new AlertDialog.Builder(mContext)
            .setTitle(R.string.title_importHowTo)
            .setIcon(AppUtils.getIcon(mContext, R.drawable.ic_information))
            .setMessage(str.toString())
            .setPositiveButton(android.R.string.ok, null).setCancelable(true).show();
    }

    /**
     * Numbered steps from resources, with the item's column list inserted after step 2. Each
     * appendResource call is given the numbering of the step that follows it.
     */
    private void ShowHowImportFileExcel(String importTxt) {
        StringBuilder str = new StringBuilder();
        TextBuilder.appendResource(mContext, R.string.text_importHowToExcel, str,"\n\n1- ");
        str.append(StringUtils.getStringPair(mContext, R.string.text_importHowToExcel1, R.string.text_importHowToExcel2));
        str.append("\n\n2- ");
        str.append(mContext.getString(R.string.text_importHowToExcel3));
        str.append("\n\n").append(importTxt);
        str.append("\n\n3- "); TextBuilder.appendResource(mContext, R.string.text_importHowToExcel4,  str,"\n\n4- ");
        TextBuilder.appendResource(mContext, R.string.text_importHowToExcel5,  str,"\n\n5- ");
        TextBuilder.appendResource(mContext, R.string.text_importHowToExcel6,  str,"\n\n6- ");
        TextBuilder.appendResource(mContext, R.string.text_importHowToExcel7,  str,"\n\n7- ");
        TextBuilder.appendResource(mContext, R.string.text_importHowToExcel8,  str,"\n\n8- ");
        str.append(mContext.getString(R.string.text_importHowToExcel9));

        ShowHowImportFile(str);
    }

    /**
     * The item's own text comes first, followed by a shorter subset of the spreadsheet steps,
     * renumbered from 1.
     */
    private void ShowHowImportFilePDF(String importTxt) {
        StringBuilder str = new StringBuilder();
        str.append(importTxt);
        str.append("\n\n");
        TextBuilder.appendResource(mContext, R.string.text_importHowToExcel,  str,"\n\n1- ");
        TextBuilder.appendResource(mContext, R.string.text_importHowToExcel5,  str,"\n\n2- ");
        TextBuilder.appendResource(mContext, R.string.text_importHowToExcel6,  str,"\n\n3- ");
        TextBuilder.appendResource(mContext, R.string.text_importHowToExcel7,  str,"\n\n4- ");
        str.append(mContext.getString(R.string.text_importHowToExcel8));

        ShowHowImportFile(str);
    }
}
