/*
 * Imports publishers, reports and meeting attendance from spreadsheet sheets directly into the
 * database, and reads S21 and S4 PDF forms and the S4 spreadsheet into the staging table
 * reports_temp. Staged rows wait for the user to pick a publisher in choosePublisher's dialog.
 * That dialog lists name matches plus a search entry and a new-publisher entry. Search and new
 * open another activity whose result returns through onActivityResult; picking a listed publisher
 * goes straight to the next step. For S21, the next step stamps the publisher and the
 * OtherCongregation choice onto the staged rows and opens a review dialog whose Save copies them
 * into reports and whose Cancel empties the staging table. For S4, the single staged row opens in
 * ServiceDetailSave; a boolean intent extra records whether the review dialog is open so
 * LoadPreferences can show it again.
 */
package com.service.secretary.preferences;

import app.adapter.ChangeableCursorAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import app.util.EnumUnboxing;

import com.service.common.preferences.ImportPreferenceBase;
import com.service.common.widgets.ButtonContact;
import com.service.secretary.PublisherListActivity;
import com.service.secretary.PublisherSaveActivity;
import com.service.secretary.R;
import com.service.secretary.ServiceDetailSave;

import compat.DialogHelper;

import app.date.DateUtils;

import app.db.DbUtils;
import app.db.ContactGroup;

import files.ExportFolder;
import export.ExportType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util.ErrorLogger;

import app.preferences.ChoiceStore;

import app.report.ActivityLabels;
import app.report.ActivityTypeResolver;
import app.report.AppDatabase;
import app.report.PublisherReportFragment;

import app.sheet.RowBuilder;
import app.sheet.SheetInfo;
import app.sheet.XlsxWorkbook;

import app.text.StringUtils;

import app.ui.DateValue;
import app.ui.GroupRowAdapter;
import app.ui.TimeSpan;

import app.util.AppUtils;

/**
 * Most of the work is in static methods that need only an Activity, so dialog callbacks and other
 * screens can call them. The instance side adapts ImportPreferenceBase: it supplies the item list,
 * the how-to texts and the click listener, and it routes activity results back into the import
 * flow.
 */
public class ImportPreference extends ImportPreferenceBase {

	public ImportPreference(PreferenceActivity activity) {
		super(activity);
	}

	public ImportPreference(android.preference.PreferenceFragment fragment) {
		super(fragment);
	}

    /**
     * Second step of the S21 flow, run after the other-congregation question. It writes the chosen
     * publisher id and the OtherCongregation flag (1 or 0) onto the staged report rows. Then it
     * opens the review dialog built from those rows.
     */
    private static void importServiceS21(final Activity activity, final long idPublisher, final boolean isOtherCongregation) {
		try {
    		AppDatabase helper = new AppDatabase(activity, false);
	        try {
	        	helper.open();
				ContentValues values = new ContentValues();
				values.put("idPublisher", idPublisher);
				values.put("OtherCongregation", isOtherCongregation ? 1 : 0);
				// An empty where string with no arguments gives no row filter, so the new values
				// are meant for the whole staging table.
				String where = "";
				String[] args = new String[0];
				// The commit runs only when at least one row changed. The review dialog opens in
				// either case and shows a "no record" toast when nothing is staged.
				if (helper.database.update("reports_temp", values, where, args) > 0)
					helper.commit();
				
				// Runs before the finally block closes this helper; importServiceS21Dialog opens
				// its own AppDatabase.
				importServiceS21Dialog(activity);
			} finally {
				helper.close();
			}
		} catch (Exception e) {
			ErrorLogger.logError(e, activity);
		}
	}

    /**
     * Loads the staged S4 row and opens it in ServiceDetailSave as a temporary report for the
     * publisher just chosen. Errors while reading are logged, and the bundle then stays null, so
     * nothing opens.
     */
    private static void importServiceS4(final Activity activity, long idPublisher) {
		AppDatabase helper = new AppDatabase(activity, true);
		Cursor table = null;
		Bundle bundle = null;
		try {
        	helper.open();
        	// A null selection with empty arguments reads every staged row. importS4 always
        	// empties the table before it inserts, so normally there is one row.
        	table = helper.query("reports_temp", AppDatabase.projectionFor("reports_temp").getColumns(), null, new String[0], null, null);
        	bundle = AppUtils.cursorToBundle(table, false);
		} catch (Exception e) {
			ErrorLogger.logError(e, activity);
		} finally {
			if (table != null) table.close();
			helper.close();
		}
		
		if (bundle != null) {
			// The _id of -1 tells the editor that this is not an existing reports row.
			bundle.putLong("_id", -1);
			// The staged idPublisher is the value stored by importS4, before it is replaced below.
			// importS4 stages -1, so this preference is written only when a non-negative id was
			// staged; for example, a staged 5 and a chosen 42 store key "P5" with value 42.
			long stagedId = bundle.getLong("idPublisher");
			if (stagedId >= 0) {
				activity.getSharedPreferences("temp", 0).edit().putLong("P" + stagedId, idPublisher).apply();
			}

			// A PioneerReport of 0 is dropped from the bundle, so the editor sees the key as
			// absent instead of as 0.
			if (bundle.getInt("PioneerReport") == 0)
				bundle.remove("PioneerReport");
			
			// Replaces the staged id with the publisher that was picked or created.
			bundle.putLong("idPublisher", idPublisher);
			Intent intent = new Intent(activity, ServiceDetailSave.class);
			intent.putExtras(bundle);
			intent.putExtra("isTemp", true);
			// Request code 6 has no case in this class's onActivityResult, so its result goes to
			// the default branch there.
			activity.startActivityForResult(intent, 6);
		}
	}
	
	/**
	 * Used only from the Runnable that choosePublisher posts. By the time it runs,
	 * choosePublisher's try/catch has finished, so this wrapper logs any failure to build or show
	 * the dialog.
	 */
	private static void openPublisherDialogSafely(final Activity activity, final String importDisplayName, final List<ContactGroup> listPublishers, final DialogInterface.OnClickListener callback) {
		try {
			openDialogPublisher(activity, importDisplayName, listPublishers, callback);
		} catch (Exception e) {
			ErrorLogger.logError(e, activity);
		}
	}
	
    /**
     * Builds the list for the publisher picker from rows matching importDisplayName, each with a
     * contact photo when one is available. It then appends two fixed entries and shows the dialog
     * on the main looper. The callback receives the list position; callers read
     * ContactGroup.groupId from it to tell the entries apart.
     */
    private static void choosePublisher(final Activity activity, final String importDisplayName, final DialogInterface.OnClickListener callback) {
		AppDatabase helper = new AppDatabase(activity, true);
		Cursor table = null;
		try {
			helper.open();
			table = helper.queryPublishers(importDisplayName);
			
			final ArrayList<ContactGroup> list = new ArrayList<>();
			if (table != null && table.moveToFirst()) {
        		// Column indexes are looked up once, before the loop, and reused for every row.
        		int idColumn = table.getColumnIndex("_id");
        		int nameColumn = table.getColumnIndex("FullName");
        		int photoColumn = table.getColumnIndex("thumbnailUri");
        		// -1: not checked yet, 1: contacts may be read, 0: they may not
        		int hasContacts = -1;
        		do {
        			// The row id is narrowed to int because ContactGroup.groupId is an int;
        			// callers switch on that value.
        			ContactGroup item = new ContactGroup((int)table.getLong(idColumn), table.getString(nameColumn));
        			item.iconResId = R.drawable.publisher_photo_none;
        			if (!table.isNull(photoColumn)) {
            			// The READ_CONTACTS check runs at most once, and only when the first row
            			// with a thumbnail appears. Without the permission, every item keeps the
            			// placeholder icon.
            			if (hasContacts == -1) hasContacts = AppUtils.hasPermission(activity, "android.permission.READ_CONTACTS") ? 1 : 0;
            			if (hasContacts == 1) item.photo = ButtonContact.loadPhoto(activity, Uri.parse(table.getString(photoColumn)));
        			}
        			
        			list.add(item);
        		} while (table.moveToNext());
			}
			
			// The two fixed entries always come last. The search entry has id FIND_ID (-2) and the
			// new-publisher entry has id -1, so neither can clash with a real row id at 0 or
			// above.
			list.add(new ContactGroup(FIND_ID, R.drawable.publisher_search, activity.getString(android.R.string.search_go)));
			list.add(new ContactGroup(-1, R.drawable.publisher_new, activity.getString(R.string.loc_Publisher_new)));

			// Looper.isCurrentThread only exists from Android M on. Below that the call is treated
			// as being on the main thread and the dialog is shown directly. On other threads the
			// dialog is posted to the main looper, so importers running in the background can
			// still reach this point.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? activity.getMainLooper().isCurrentThread() : true) {
				openDialogPublisher(activity, importDisplayName, list, callback);
			} else {
				new Handler(activity.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						openPublisherDialogSafely(activity, importDisplayName, list, callback);
					}
				});
			}
		} catch (Exception e) {
			ErrorLogger.logError(e, activity);
		} finally {
			// The cursor and the database are closed before a posted dialog runs. That works
			// because the list already holds every name and photo it needs.
			if (table != null) table.close();
			helper.close();
		}
	}

	/**
	 * The picker cannot be dismissed by touching outside it or pressing back, so the user must
	 * choose an entry or press Cancel.
	 */
	private static void openDialogPublisher(final Activity activity, String importDisplayName, List<ContactGroup> listPublishers, DialogInterface.OnClickListener callback) {
		new AlertDialog.Builder(activity)
			.setTitle(importDisplayName)
			.setIcon(AppUtils.getDrawable(activity, R.drawable.ic_import_publisher))
			.setAdapter(new GroupRowAdapter(activity, listPublishers), callback)
			.setCancelable(false)
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancel closes the whole screen only when the host activity implements
					// CallbacksRefresh; other hosts just lose the dialog, and the staged rows stay
					// in reports_temp.
					if (activity instanceof CallbacksRefresh)
						activity.finish();
				}
			})
			.show();
	}
	
	/**
	 * Sends a chosen import item to its importer. The case values are the item ids given out by
	 * getItemsToImportBase.
	 */
	public static ImportPreferenceBase.OnClickImportListener GetImportListenerBase(final Activity activity) {
		return new ImportPreferenceBase.OnClickImportListener() {
			@Override
			public void onClick(ExportFolder folder, int item, int sheetNumber, ProgressImport import_status) {
				switch (item) {
				case ItemPublishers:
					importPublishers(activity, folder, sheetNumber, import_status);
					break;
				case ItemReports:
					importReports(activity, folder, sheetNumber, import_status);
					break;
				case ItemAttendance:
					importAttendance(activity, folder, sheetNumber, import_status);
					break;
				case ItemS21:
					// The PDF importers read the form through ChoiceStore instead of a sheet, so
					// they take no sheet number and report no progress.
					importS21(activity, folder);
					break;
				case ItemS4PDF:
					importS4PDF(activity, folder);
					break;
				case ItemS4XLSX:
					importS4XLSX(activity, folder, sheetNumber, import_status);
					break;
				default:
					break;
				}
			}
		};
	}
	
	/**
	 * Handles a PDF picked from outside the import list. The file is tried first as an S21 form,
	 * then as an S4 form. The store is closed in finally on every path, including after an
	 * exception.
	 */
	public static void importPdfFile(final Activity activity, final ExportFolder folder) {
		ChoiceStore store = new ChoiceStore(activity);
		try {
			if (store.load(folder)) {
				if (!store.isValid())
					showPdfNotRecognized(store);
				else {
					ActivityLabels s21 = new ActivityLabels(activity, store);
					// ActivityLabels reports a fallback when it did not recognise an S21 layout;
					// only then is the S4 resolver tried.
					if (!s21.isFallback()) {
						importS21(activity, store, s21);
					} else {
						ActivityTypeResolver s4 = new ActivityTypeResolver(activity, store);
						// An S4 kind of 5 is treated as unrecognised here and in importS4PDF.
						if (s4.kind != 5)
							importS4PDF(activity, store, s4);
						else
							showPdfNotRecognized(store);
					}
				}
			} else
				new AlertDialog.Builder(activity)
					.setIcon(AppUtils.getDrawable(activity, R.drawable.ic_alert))
					.setTitle(R.string.pdf_notRecognized_title)
					.setMessage(R.string.com_CantRead_2)
					.setPositiveButton(android.R.string.ok, null)
					.show();
		} catch (Exception e) {
			ErrorLogger.logError(e, activity);
		} finally {
			store.close();
		}
	}
	
	/**
	 * Same S4 path as in importPdfFile but without the S21 attempt; a failed load shows no dialog.
	 */
	private static void importS4PDF(final Activity activity, final ExportFolder folder) {
		ChoiceStore store = new ChoiceStore(activity);
		try {
			if (store.load(folder)) {
				if (!store.isValid())
					showPdfNotRecognized(store);
				else {
					ActivityTypeResolver s4 = new ActivityTypeResolver(activity, store);
					if (s4.kind != 5)
						importS4PDF(activity, store, s4);
					else
						showPdfNotRecognized(store);
				}
			}
		} catch (Exception e) {
			ErrorLogger.logError(e, activity);
		} finally {
			store.close();
		}
	}
	
	private static void showPdfNotRecognized(ChoiceStore store) {
		// The neutral button sends the form to the feedback address, to have it added.
		Context context = store.activity;
		// The form's display name goes into the feedback request so the form can be identified.
		new AlertDialog.Builder(context)
			.setIcon(AppUtils.getDrawable(context, R.drawable.ic_credit))
			.setTitle(R.string.pdf_notRecognized_title)
			.setMessage(R.string.pdf_hasNoField)
			.setPositiveButton(android.R.string.ok, null)
			.setNeutralButton(com.service.secretary.R.string.com_menu_send, new app.ui.ActionClickListener(3,
					new app.loader.FeedbackRequest(store, store.attachment.getDisplayName(context))))
			.show();
	}

	/**
	 * Results arriving here come from the activities started by the import flow and by the file
	 * picker.
	 */
	@Override
	public void onActivityResult(final int requestCode, int resultCode, final Intent intent) {
		// Request 14 is the review editor launched from the S21 dialog. It passes even when the
		// editor was cancelled, so the review dialog always comes back after editing.
		if (resultCode != Activity.RESULT_OK && requestCode != 14) return;
		
		try {
			switch (requestCode) {
			case 14:
				// The dialog was dismissed when the row was tapped; this rebuilds it from the
				// staging table, which now holds any edits.
				importServiceS21Dialog(mActivity);
				break;
			// Search and new-publisher results both bring the chosen publisher's id as the "_id"
			// extra.
			case RESULT_S21_PUBLISHER_FIND:
			case RESULT_S21_PUBLISHER_NEW:
				importServiceS21(mActivity, intent);
				break;
			case RESULT_S4_PUBLISHER_FIND:
			case RESULT_S4_PUBLISHER_NEW:
				importServiceS4(mActivity, intent);
				break;
			// Request code 36 returns a picked file. A file that handlePdf accepts goes to PDF
			// import; any other file is passed on to the base class.
			case 36:
			{
				fileResult = ErrorLogger.getFileFromIntent(intent);
				if (!handlePdf())
					super.onActivityResult(requestCode, resultCode, intent);
				break;
			}
			default:
				break;
			}
		} catch (Exception e) {
			ErrorLogger.logError(e, mActivity);
		}
	}

	@Override
	public void LoadPreferences() {
		super.LoadPreferences();

		if (IsServiceS21DialogOpened(mActivity))
			importServiceS21Dialog(mActivity);
	}

	@Override
	public List<ImportItem> getItemsToImport() {
		return getItemsToImportBase();
	}

	/**
	 * The list index must match the item ids 0 to 5 used by getItemsToImportBase and the listener;
	 * the trailing comments record that order.
	 */
	@Override
	public List<iStringBuilder> getHowToImport() {
		ArrayList<iStringBuilder> list = new ArrayList<>();
		
        list.add(GetHowToPublishers());		// 0
        list.add(GetHowToReports());		// 1
        list.add(GetHowToAttendance());		// 2
        list.add(GetHowToS21());			// 3
        list.add(GetHowToS4Pdf());			// 4
        list.add(GetHowToS4Excel());		// 5
        
        return list;
	}
	
	@Override
	public ImportPreferenceBase.OnClickImportListener GetImportListener() {
		return GetImportListenerBase(mActivity);
	}
	
	/**
	 * Passing FIND_ID as idPublisher leaves the url out of the title. Any other id counts as a
	 * file added.
	 */
	public static void sendReadyToImport(final ExportType type, final Activity activity, final XlsxWorkbook helper, final ExportFolder folder, final int sheetMaxCount, final String importDisplayName, final String url, long idPublisher) {
		sendReadyToImport(type, activity, helper, folder, sheetMaxCount, importDisplayName, url, idPublisher != FIND_ID);
	}

	/**
	 * With isFileAdded, path puts url before the display name and name puts it after, joined by "
	 * • ". Without it, both are just the display name. path is then joined with the
	 * ready-to-import title by "_" to name the file that createUri makes.
	 */
	public static void sendReadyToImport(final ExportType type, final Activity activity, final XlsxWorkbook helper, final ExportFolder folder, final int sheetMaxCount, final String importDisplayName, final String url, boolean isFileAdded) {
		String path = importDisplayName;
		String title = activity.getString(R.string.loc_ready_import);
		String name;
		if (isFileAdded) {
			path = StringUtils.joinWith(url, " • ", importDisplayName);
			name = StringUtils.joinWith(importDisplayName, " • ", url);
		} else
			name = path;
		
		Uri uri = folder.createUri(activity, helper, StringUtils.joinWith(path, "_", title));
		// The "import" channel is created before postResult posts on it.
		AppUtils.createChannel(activity, "import", R.string.loc_ready_import, R.drawable.ic_import_publisher, -4);
		ErrorLogger.postResult(type, uri, activity, title, name, sheetMaxCount, R.drawable.ic_import_publisher, null, "import");
	}
	
	/**
	 * Request codes for the publisher search and new-publisher screens; onActivityResult tells S4
	 * from S21 results by these values.
	 */
	public static final int RESULT_S4_PUBLISHER_FIND = 4010;
	public static final int RESULT_S4_PUBLISHER_NEW = 4011;
	public static final int RESULT_S21_PUBLISHER_FIND = 12;
	public static final int RESULT_S21_PUBLISHER_NEW = 13;
	/**
	 * Same value as the literal 14 that the review dialog's row click and onActivityResult use.
	 */
	public static final int RESULT_S21_REPORT = 14;

	/**
	 * Keys given to ImportItem, one per import item.
	 */
	public static final String IMPORT_PUBLISHERS = "IMPORT_PUBLISHERS_CS";
	public static final String IMPORT_REPORTS = "IMPORT_REPORTS_24_CS";
	public static final String IMPORT_ATTENDANCE = "IMPORT_ATTENDANCE_CS";
	public static final String IMPORT_S21 = "IMPORT_S21_CS";
	public static final String IMPORT_S4 = "IMPORT_S4_CS";
	public static final String IMPORT_S4_XLSX = "IMPORT_S4XLSX_CS";

	/**
	 * Name of the boolean intent extra that shows the S21 review dialog is open; it is set when
	 * the dialog is built and cleared by Save or Cancel.
	 */
	private static final String KEY_S21Dialog = "S21Dialog";

	/**
	 * The column order here is the order importPublishers reads: index 0 is the unique number, 1
	 * to 3 are the name parts, 4 is the group, 5 to 10 are the pioneer and the yes/no flags, 11
	 * and 12 are the dates, 13 is gender, 14 to 17 are the contact columns and 18 to 22 are the
	 * rest.
	 */
	private iStringBuilder GetHowToPublishers() {
		return new iStringBuilder(mContext)
				.appendTitle(R.string.pub_Publisher_plural)
				.appendColumn(R.string.com_import_uniqueNumber)
				.appendInfo(R.string.loc_Optional)
				.appendColumn(R.string.com_nameFirst)
				.appendColumn(R.string.com_nameMiddle)
				.appendColumn(R.string.com_nameLast)
				.appendColumn(R.string.pub_ServiceGroup)
				.appendColumn(R.string.rpt_Pioneer)
				.appendInfoLong(getPublisherInfo())
				.appendColumn(R.string.loc_Servant)
				.appendYesNo()
				.appendColumn(R.string.loc_Elder)
				.appendYesNo()
				.appendColumn(R.string.loc_Anointed)
				.appendYesNo()
				.appendColumn(R.string.loc_removed)
				.appendYesNo()
				.appendColumn(R.string.com_disabled)
				.appendYesNo()
				.appendColumn(R.string.loc_BirthDate)
				.appendColumn(R.string.loc_BaptismDate)
				.appendColumn(R.string.com_import_Gender)
				.appendManWoman()
				.appendColumn(R.string.loc_phoneMobile)
				.appendInfo(R.string.com_contact)
				.appendColumn(R.string.loc_phoneHome)
				.appendInfo(R.string.com_contact)
				.appendColumn(R.string.loc_phoneWork)
				.appendInfo(R.string.com_contact)
				.appendColumn(R.string.rpt_email)
				.appendInfo(R.string.com_contact)
				.appendColumn(R.string.loc_contact_emergency)
				.appendInfo(R.string.com_name_2)
				.appendColumn(R.string.loc_contact_emergency)
				.appendInfo(R.string.com_contact)
				.appendColumn(R.string.com_street)
				.appendColumn(R.string.com_city)
				.appendColumn(R.string.com_notes_2);
	}
	
	/**
	 * Describes the column order importReports reads: 0 publisher, 1 year, 2 month, 3 ministry, 4
	 * and 5 studies, 6 pioneer, 7 to 9 hours, 10 notes, 11 other-congregation flag.
	 */
	private iStringBuilder GetHowToReports() {
		return new iStringBuilder(mContext)
				.appendTitle(R.string.loc_report_plural)
				.appendColumn(R.string.pub_Publisher)
				.appendInfo(R.string.com_name_2)
				.appendColumn(R.string.com_year_2)
				.appendColumn(R.string.com_month_2)
				.appendInfoLong(getMonthInfo())
				.appendColumn(R.string.rpt_ministry)
				.appendYesNo()
				.appendColumn(R.string.loc_BibleStudy)
				.appendColumn(R.string.loc_BibleStudy2_plural)
				.appendInfo(R.string.loc_Optional)
				.appendColumn(R.string.rpt_Pioneer)
				.appendInfoLong(getPioneerInfo())
				.appendColumn(R.string.rpt_time_hour_2_plural)
				.appendColumn(R.string.rpt_ApprovedAssignments)
				.appendInfo(R.string.rpt_time_hour_2_plural)
				.appendColumn(R.string.rpt_TheocraticSchool)
				.appendInfo(R.string.rpt_time_hour_2_plural)
				.appendColumn(R.string.com_notes_2)
				.appendColumn(R.string.loc_congregationOther)
				.appendInfoLong(R.string.com_import_YesNo);
	}
	
	/**
	 * Describes the column order importAttendance reads: 0 date, 1 service group, 2 and 3
	 * attendance counts, 4 notes.
	 */
	private iStringBuilder GetHowToAttendance() {
		return new iStringBuilder(mContext)
				.appendTitle(R.string.loc_meeting_attendance)
				.appendColumn(R.string.com_date)
				.appendColumn(R.string.pub_ServiceGroup)
				.appendInfoLong(R.string.loc_import_ServiceGroup)
				.appendColumn(R.string.loc_attendance)
				.appendColumn(R.string.loc_meeting_attendance2)
				.appendInfo(R.string.loc_Optional)
				.appendColumn(R.string.com_notes_2);
	}
	
	/**
	 * The PDF items have no column layout, only a title and the PDF flag.
	 */
	private iStringBuilder GetHowToS21() {
		return new iStringBuilder(mContext)
				.appendTitle(R.string.loc_S21)
				.setPdf(true);
	}
	
	private iStringBuilder GetHowToS4Pdf() {
		return new iStringBuilder(mContext)
				.appendTitle(R.string.loc_S4)
				.setPdf(true);
	}
	
    private iStringBuilder GetHowToS4Excel() {
    	return new iStringBuilder(mContext)
    			.appendTitle(R.string.rpt_S4_Excel)
    			.setPdf(true);
    }
    
    /**
     * Produces a hint such as "1 ➝ <January>; 12 ➝ <December>", showing that months are numbered
     * from 1 in the sheet.
     */
    private String getMonthInfo() {
    	StringBuilder s = new StringBuilder();
    	
    	s.append("1 ➝ ").append(mContext.getString(R.string.com_MonthsJanuary_2));
    	s.append("; 12 ➝ ").append(mContext.getString(R.string.com_MonthsDecember_2));
    	
    	return s.toString();
    }
    
    /**
     * Lists the numeric pioneer codes 1 to 4 for report rows. Later lines are indented so they
     * line up under the first.
     */
    private String getPioneerInfo() {
    	StringBuilder s = new StringBuilder();
    	
    	s.append(" ").append("  1 ➝ ").append(mContext.getString(R.string.rpt_PioneerAux));
    	s.append("\n").append("      2 ➝ ").append(mContext.getString(R.string.rpt_PioneerReg));
    	s.append("\n").append("      3 ➝ ").append(mContext.getString(R.string.rpt_PioneerSpe));
    	s.append("\n").append("      4 ➝ ").append(mContext.getString(R.string.loc_missionary_short));
    	
    	return s.toString();
    }
    
    /**
     * Same layout as getPioneerInfo; only the label for code 1 differs, because the publisher
     * sheet describes a standing status.
     */
    private String getPublisherInfo() {
    	StringBuilder s = new StringBuilder();
    	
    	s.append(" ").append("  1 ➝ ").append(mContext.getString(R.string.loc_PioneerAux_continuous));
    	s.append("\n").append("      2 ➝ ").append(mContext.getString(R.string.rpt_PioneerReg));
    	s.append("\n").append("      3 ➝ ").append(mContext.getString(R.string.rpt_PioneerSpe));
    	s.append("\n").append("      4 ➝ ").append(mContext.getString(R.string.loc_missionary_short));
    	
    	return s.toString();
    }
    
    /**
     * Item ids; they are indexes into getHowToImport and the case values in GetImportListenerBase.
     */
    private static final int ItemPublishers = 0;
    private static final int ItemReports = 1;
    private static final int ItemAttendance = 2;
    private static final int ItemS21 = 3;
    private static final int ItemS4PDF = 4;
    private static final int ItemS4XLSX = 5;
    
	/**
	 * Only the publishers entry passes the extra true argument.
	 */
	public static List<ImportItem> getItemsToImportBase() {
        ArrayList<ImportItem> list = new ArrayList<>();
        list.add(new ImportItem(ItemPublishers, R.string.pub_Publisher_plural, IMPORT_PUBLISHERS, true));
        list.add(new ImportItem(ItemReports, R.string.loc_report_plural, IMPORT_REPORTS));
        list.add(new ImportItem(ItemAttendance, R.string.loc_meeting_attendance, IMPORT_ATTENDANCE));
        list.add(new ImportItem(ItemS21, R.string.loc_S21, IMPORT_S21));
        list.add(new ImportItem(ItemS4PDF, R.string.loc_S4, IMPORT_S4));
        list.add(new ImportItem(ItemS4XLSX, R.string.rpt_S4_Excel, IMPORT_S4_XLSX));

        return list;
	}
	
	/**
	 * Copies each row of the chosen sheet into the publishers table. A row with an empty column 1
	 * is skipped, but it still advances progress. Each row either adds to Imported or is recorded
	 * as failed. An exception stops the rest of the sheet, and the error is logged.
	 */
	private static void importPublishers(Context context, ExportFolder folder, int sheetNumber, ProgressImport import_status) {
		AppDatabase helper = new AppDatabase(context, false);
		try {
        	helper.open();
        	
        	XlsxWorkbook workbook = new XlsxWorkbook();
        	if (folder.loadWorkbook(context, workbook)) {
	        	// sheetNumber picks the sheet by id, as chosen in the import screen.
	        	SheetInfo sheet = workbook.findSheetById(sheetNumber);
	        	Iterator iterator = sheet.rows.iterator();
	        	long idGroup = 0;
	        	String groupTitle = "";
	        	
	        	while (iterator.hasNext()) {
	        		RowBuilder row = (RowBuilder) iterator.next();
		        	String fullName = row.getString(1);
		        	if (!StringUtils.isEmpty(fullName)) {
		        		String phoneNumberMain = ImportPreferenceBase.getPhoneNumber(row.getString(14));
		        		String phoneNumberCell = ImportPreferenceBase.getPhoneNumber(row.getString(15));
		        		String phoneNumberFax = ImportPreferenceBase.getPhoneNumber(row.getString(16));
		        		String joinedPhoneNumbers = row.getString(17);
		        		// The contact URI is resolved from the joined column together with the
		        		// three parsed phone numbers. The thumbnail is then taken from that URI.
		        		String contactUri = ImportPreferenceBase.getContactUri(context, joinedPhoneNumbers, phoneNumberMain, phoneNumberCell, phoneNumberFax);
		        		String thumbnailUri = ImportPreferenceBase.getPhotoUri(context, contactUri);
		        		
		        		DateValue birthdate = ImportPreferenceBase.getValueDate(context, row, 11);
		        		DateValue baptism = ImportPreferenceBase.getValueDate(context, row, 12);
		        		String genderText = row.getString(13);
		        		Integer sexMF;
		        		// "M" maps to 1 (a man), "F" and "W" to 0. An empty value gives null, and
		        		// anything else is parsed as a number.
		        		if (genderText.equals("F") || genderText.equals("M") || genderText.equals("W"))
		        			sexMF = genderText.equals("M") ? 1 : 0;
		        		else
		        			sexMF = StringUtils.isEmpty(genderText) ? null : AppUtils.parseInt(genderText);
		        		
		        		// groupTitle caches the last group name, so consecutive rows with the same
		        		// group reuse idGroup without another query. An empty group resets idGroup
		        		// to 0 and the cache to "", so the next named group is looked up again.
		        		String groupsText = row.getString(4);
	        			if (StringUtils.isEmpty(groupsText)) {
	        				idGroup = 0;
	        				groupsText = "";
	        			} else if (!StringUtils.isSame(groupTitle, groupsText)) {
	        				if (groupsText != null)
	        					idGroup = helper.queryIdWhere("publishers_groups", "Name = ?", new String[] { groupsText });
	        				else
	        					idGroup = 0;
	        				
	        				// A lookup result of 0 is taken as "not found", and a new group is
	        				// inserted; later rows with this name then hit the cache or find it by
	        				// query.
	        				if (idGroup == 0) {
	        					ContentValues values = new ContentValues();
	        					// The name is matched untrimmed but stored trimmed.
	        					values.put("Name", groupsText != null ? groupsText.trim() : groupsText);
	        					idGroup = helper.insert(values, "publishers_groups");
	        				}
	        			} else
	        				groupsText = groupTitle;
	        			
	        			boolean inserted = helper.insertPublisher(
	        	        		AppUtils.parseInt(row.getString(0)),
	        	        		fullName,
	        	        		row.getString(2),
	        	        		row.getString(3),
	        	        		contactUri,
	        	        		thumbnailUri,
	        	        		idGroup,
        	        			row.getInt(5, 0),
        	        			row.getInt(6, 0),
        	        			row.getInt(7, 0),
        	        			birthdate,
	        	        		sexMF,
	        	        		baptism,
	        	        		row.getInt(8, 0),
	        	        		row.getInt(9, 0),
	        	        		row.getInt(10, 0),
	        	        		phoneNumberMain,
	        	        		phoneNumberCell,
	        	        		phoneNumberFax,
	        	        		joinedPhoneNumbers,
	        	        		row.getString(18),
	        	        		row.getString(19),
	        	        		row.getString(20),
	        	        		row.getString(21),
	        	        		row.getString(22));
	        	        if (inserted)
	        	        	import_status.Imported++;
	        	        else
	        	        	import_status.addRowFailed(row);
	        	        
	        	        // The group is remembered only after the row is processed, so a skipped
	        	        // row never changes the cache.
	        	        groupTitle = groupsText;
		        	}
		        	
		        	import_status.Performstep();
		        }
        	}
        } catch (Exception e) {
    		ErrorLogger.logError(e, context);
        } finally {
        	helper.close();
        }
	}
	
	/**
	 * Copies attendance rows into the database. Rows with an empty date in column 0 are skipped.
	 * Service groups use the same name cache and insert-if-missing rule as importPublishers.
	 */
	private static void importAttendance(Context context, ExportFolder folder, int sheetNumber, ProgressImport import_status) {
		AppDatabase helper = new AppDatabase(context, false);
		try {
        	helper.open();
        	
        	XlsxWorkbook workbook = new XlsxWorkbook();
        	if (folder.loadWorkbook(context, workbook)) {
	        	SheetInfo sheet = workbook.findSheetById(sheetNumber);
	        	Iterator iterator = sheet.rows.iterator();
	        	long idGroup = 0;
	        	String groupTitle = "";
	        	
	        	while (iterator.hasNext()) {
	        		RowBuilder row = (RowBuilder) iterator.next();
	        		DateValue date = ImportPreferenceBase.getValueDate(context, row, 0);
	        		if (!date.isEmpty()) {
			        	String groupName = row.getString(1);
	        			if (StringUtils.isEmpty(groupName)) {
	        				idGroup = 0;
	        				groupName = "";
	        			} else if (!StringUtils.isSame(groupTitle, groupName)) {
	        				if (groupName != null)
	        					idGroup = helper.queryIdWhere("publishers_groups", "Name = ?", new String[] { groupName });
	        				else
	        					idGroup = 0;
	        				
	        				if (idGroup == 0) {
	        					ContentValues values = new ContentValues();
	        					values.put("Name", groupName != null ? groupName.trim() : groupName);
	        					idGroup = helper.insert(values, "publishers_groups");
	        				}
	        			} else
	        				groupName = groupTitle;

	        			boolean inserted = helper.insertAttendance(
		        				idGroup,
		        				date,
		        				row.getInt(2, 0),
		        				AppUtils.parseInt(row.getString(3)),
		        				row.getString(4));
	        	        
	        	        if (inserted)
		        			import_status.Imported++;
		        		else
		        			import_status.addRowFailed(row);
	        	        
	        	        groupTitle = groupName;
		        	}
		        	
		        	import_status.Performstep();
		        }
        	}
        } catch (Exception e) {
    		ErrorLogger.logError(e, context);
        } finally {
        	helper.close();
        }
	}
	
	/**
	 * Copies report rows into the database. Year and month carry forward: a row with empty year or
	 * month cells uses the last values seen above it, so one header row can date many rows. Rows
	 * before the first year and month are skipped.
	 */
	private static void importReports(Context context, ExportFolder folder, int sheetNumber, ProgressImport import_status) {
		AppDatabase helper = new AppDatabase(context, false);
		try {
        	helper.open();
        	
        	XlsxWorkbook workbook = new XlsxWorkbook();
        	if (folder.loadWorkbook(context, workbook)) {
	        	SheetInfo sheet = workbook.findSheetById(sheetNumber);
	        	Iterator iterator = sheet.rows.iterator();
        		Integer importMonth = null;
	        	Integer importYear = null;
	        	
	        	while (iterator.hasNext()) {
	        		RowBuilder row = (RowBuilder) iterator.next();
		        	// The fullName variable holds the month text first and the year text next,
		        	// then the name from column 0.
		        	String fullName = row.getString(2);
		        	if (!StringUtils.isEmpty(fullName))
		        		importMonth = AppUtils.parseInt(fullName);
		        	
		        	fullName = row.getString(1);
		        	if (!StringUtils.isEmpty(fullName))
		        		importYear = AppUtils.parseInt(fullName);
		        	
		        	// A ministry value of -1 means the cell was empty.
		        	int ministry = row.getInt(3, -1);
		        	int bibleStudies = row.getInt(4, 0);
		        	int bibleStudies2 = row.getInt(5, 0);
		        	int pioneer = row.getInt(6, 0);
		        	int hours = row.getInt(7, 0);
		        	int hoursLDC = row.getInt(8, 0);
		        	int tsHours = row.getInt(9, 0);
		        	int otherCongregation = row.getInt(11, 0);
		        	fullName = row.getString(0);
		        	String notes = row.getString(10);
		        	
		        	// For example, a row with no name, hours 0, an empty ministry cell and pioneer
		        	// 0 has no data and is skipped. The same row with hours 3 is inserted under an
		        	// empty name.
		        	boolean hasData = hours > 0 || hoursLDC > 0 || tsHours > 0 || ministry != -1 || pioneer >= 1;
		        	
		        	if (importMonth != null && importYear != null && (!StringUtils.isEmpty(fullName) || hasData)) {
		        		boolean inserted = helper.insertReport(fullName,
		        				new DateValue(importYear, importMonth - 1, 1),
		        				ministry,
		        				bibleStudies,
		        				bibleStudies2,
		        				pioneer,
		        				hours,
		        				hoursLDC,
		        				tsHours,
		        				notes,
		        				otherCongregation);
	        	        
	        	        if (inserted)
		        			import_status.Imported++;
		        		else
		        			import_status.addRowFailed(row);
		        	}
		        	
		        	import_status.Performstep();
		        }
        	}
        } catch (Exception e) {
    		ErrorLogger.logError(e, context);
        } finally {
        	helper.close();
        }
	}
	
	/**
	 * S21-only PDF entry from the import list. A failed load shows nothing, an invalid form or a
	 * fallback layout shows the not-recognised dialog, and the store is always closed.
	 */
	private static void importS21(final Activity activity, final ExportFolder folder) {
		ChoiceStore store = new ChoiceStore(activity);
		try {
			if (store.load(folder)) {
				if (!store.isValid())
					showPdfNotRecognized(store);
				else {
					ActivityLabels s21 = new ActivityLabels(activity, store);
					if (!s21.isFallback())
						importS21(activity, store, s21);
					else
						showPdfNotRecognized(store);
				}
			}
		} catch (Exception e) {
			ErrorLogger.logError(e, activity);
		} finally {
			store.close();
		}
	}
	
	/**
	 * Id of the search entry in the publisher picker. Being negative, it cannot match a real
	 * publisher id.
	 */
	private static final int FIND_ID = 0 - 2;
	
	/**
	 * Works out the report month and year from the form's date label, then stages the report
	 * through the public importS4. Both default to the month before today. The year changes only
	 * when the last word is numeric, and the month only when the first word equals an entry of
	 * R.array.month_names; that entry's index is used.
	 */
	private static void importS4(Activity activity, String fullNamePublisher, String labelDate, int importType, int importPlacements, int importVideo, TimeSpan importHours, int importReturnVisits, int importBibleStudies, String importRemarks) {
		DateValue lastMonth = StringUtils.today();
		lastMonth.addMonths(-1);
		
		int year = lastMonth.year;
		int month = lastMonth.month;
		
		// Splitting on single spaces means a label with one word gives the same word as first and
		// last part.
		String[] parts = labelDate.split(" ");
		String fullMonth = parts[0];
		String last = parts[parts.length - 1];
		
		if (StringUtils.isNumeric(last)) year = AppUtils.parseIntOr(0, last);
		
		// A numeric first word does not set the month; the default month from one month back is
		// kept.
		if (!StringUtils.isNumeric(fullMonth)) {
			String[] names = activity.getResources().getStringArray(R.array.month_names);
			for (int i = 0; i < names.length; i++)
				if (StringUtils.isSame(names[i], fullMonth)) {
					importS4(activity, fullNamePublisher, -1L, year, i, importType, importPlacements, importVideo, importHours, importReturnVisits, importBibleStudies, 0, 0, 0, importRemarks);
					return;
				}
		}

		importS4(activity, fullNamePublisher, -1L, year, month, importType, importPlacements, importVideo, importHours, importReturnVisits, importBibleStudies, 0, 0, 0, importRemarks);
	}
	
	/**
	 * Stages one S4 report in reports_temp for publisher -1 and then asks which publisher it
	 * belongs to. Any old staged rows are deleted first. The picker's choice leads to the search
	 * list, the new-publisher screen or, for an existing publisher, straight to importServiceS4.
	 */
	public static void importS4(final Activity activity, final String name, long idPublisher, int year, int month, int pioneerReport, int placements, int video, TimeSpan hours, int returnVisits, int bibleStudies, int hoursLDC, int tsHours, int miles, String notes) {
		AppDatabase helper = new AppDatabase(activity, true);
		try {
			helper.open();
			helper.delete("reports_temp", "", new String[0]);
			ContentValues values = new ContentValues();
			values.put("idPublisher", idPublisher);
			values.put("Year", year);
			values.put("Month", month);
			values.put("Hours", hours.hours);
			values.put("Minutes", hours.minutes);
			values.put("Placements", placements);
			values.put("Video", video);
			values.put("ReturnVisits", returnVisits);
			values.put("BibleStudies", bibleStudies);
			values.put("HoursLDC", hoursLDC);
			values.put("TSHours", tsHours);
			values.put("Miles", miles);
			// Sets Notes and PioneerReport; a pioneer label in the notes forces PioneerReport to
			// 1.
			putNotesAndPioneerReport(activity, values, pioneerReport, notes);
			values.put("OtherCongregation", 0);
			helper.insert(values, "reports_temp");
			
			// The dialog can appear after this method returns and its helper is closed; the
			// callback only starts activities or calls importServiceS4, which opens its own
			// database.
			choosePublisher(activity, name, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The position is turned back into the ContactGroup so the switch can act on
					// its groupId: FIND_ID, -1 or a real publisher id.
					int idParent = ((ContactGroup) ((AlertDialog) dialog).getListView().getItemAtPosition(which)).groupId;
					switch (idParent) {
						case FIND_ID:
							Intent intent = new Intent(activity, PublisherListActivity.class);
							intent.putExtra("ForSelection", true);
							activity.startActivityForResult(intent, RESULT_S4_PUBLISHER_FIND);
							break;
						case -1:
							// The name is split on single spaces. With name order first-then-last,
							// "A B C" gives first A, middle B and last C; with last name first it
							// gives last A, middle B and first C. An empty or null name becomes
							// one empty word, so only one part is set, to "". Two spaces in a row
							// create an empty middle word.
							String[] words = (name == null ? "" : name.trim()).split(" ");
							String firstNameConcat = null;
							String lastNameConcat = null;
							String middleNameConcat = null;
							if (DbUtils.isLastNameFirst(activity)) {
								switch (words.length) {
									case 1:
										lastNameConcat = words[0];
										break;
									case 2:
										lastNameConcat = words[0];
										firstNameConcat = words[1];
										break;
									default:
										StringBuilder firstWords = new StringBuilder();
										// Loops from 0 to 0 and from the last index to the last
										// index each add exactly one word; the middle loop takes
										// every word between them.
										for (int i = 0; i <= 0; i++) {
											firstWords.append(words[i]).append(" ");
										}
										lastNameConcat = firstWords.toString().trim();

										StringBuilder middleWords = new StringBuilder();
										for (int i = 1; i <= words.length - 2; i++) {
											middleWords.append(words[i]).append(" ");
										}
										middleNameConcat = middleWords.toString().trim();

										StringBuilder lastWords = new StringBuilder();
										for (int i = words.length - 1; i <= words.length - 1; i++) {
											lastWords.append(words[i]).append(" ");
										}
										firstNameConcat = lastWords.toString().trim();
										break;
								}
							} else {
								switch (words.length) {
									case 1:
										firstNameConcat = words[0];
										break;
									case 2:
										firstNameConcat = words[0];
										lastNameConcat = words[1];
										break;
									default:
										StringBuilder firstWords = new StringBuilder();
										for (int i = 0; i <= 0; i++) {
											firstWords.append(words[i]).append(" ");
										}
										firstNameConcat = firstWords.toString().trim();

										StringBuilder middleWords = new StringBuilder();
										for (int i = 1; i <= words.length - 2; i++) {
											middleWords.append(words[i]).append(" ");
										}
										middleNameConcat = middleWords.toString().trim();

										StringBuilder lastWords = new StringBuilder();
										for (int i = words.length - 1; i <= words.length - 1; i++) {
											lastWords.append(words[i]).append(" ");
										}
										lastNameConcat = lastWords.toString().trim();
										break;
								}
							}
							
							// Only the name parts are prefilled; the new publisher's id comes back
							// through onActivityResult as "_id".
							Bundle bundle = new Bundle();
							bundle.putString("FirstName", firstNameConcat);
							bundle.putString("MiddleName", middleNameConcat);
							bundle.putString("LastName", lastNameConcat);
							intent = new Intent(activity, PublisherSaveActivity.class);
							intent.putExtras(bundle);
							activity.startActivityForResult(intent, RESULT_S4_PUBLISHER_NEW);
							break;
						default:
							// A listed publisher skips both screens and opens the staged row in
							// the editor at once.
							importServiceS4(activity, idParent);
							break;
					}
				}
			});
		} catch (Exception e) {
			ErrorLogger.logError(e, activity);
		} finally {
			helper.close();
		}
	}
	
	// A pioneer label found in the notes is removed from them and the report is marked with 1
	private static void putNotesAndPioneerReport(Context context, ContentValues values, int pioneerReport, String notes) {
		String cleanNotes = notes;
		int result = 1;
		if (!StringUtils.isEmpty(notes)) {
			String[] labels = {
					context.getString(R.string.rpt_PioneerAux),
					context.getString(R.string.rpt_PioneerAux_abrev),
					context.getString(R.string.rpt_Pioneer_abrev) + " " + context.getString(R.string.rpt_PioneerAux_abrev),
					context.getString(R.string.rpt_PioneerAux_abrev) + " " + context.getString(R.string.rpt_Pioneer_abrev),
					context.getString(R.string.rpt_Pioneer_abrev) + context.getString(R.string.rpt_PioneerAux_abrev),
					context.getString(R.string.rpt_PioneerAux_abrev) + context.getString(R.string.rpt_Pioneer_abrev)};
			// Separators followed by a newline come first, so a label and its line break are
			// removed together before the shorter forms are tried.
			String[] separators = {";\n", ",\n", "\n", "", "; ", ", ", ";", ",", " ", "."};
			boolean found = false;
			for (int i = 0; i < labels.length && !found; i++) {
				for (int j = 0; j < separators.length; j++) {
					String label = EnumUnboxing.concat(labels[i], separators[j]);
					if (notes.contains(label)) {
						cleanNotes = notes.replace(label, "");
						found = true;
						break;
					}
				}
			}
			if (!found)
				result = pioneerReport;
			values.put("Notes", cleanNotes);
		} else
			result = pioneerReport;
		
		values.put("PioneerReport", result);
	}
	
	/**
	 * Shows the staged S21 rows for review. The title shows the publisher name from the first row.
	 * The dialog cannot be cancelled by touch or back; Save, Cancel or tapping a row closes it.
	 * The cursor stays open while the dialog is shown, because the adapter and the Save button
	 * read from it.
	 */
	@SuppressLint("Range")
    public static void importServiceS21Dialog(final Activity activity) {
		AppDatabase helper = new AppDatabase(activity, true);
		try {
        	helper.open();
        	final Cursor table = helper.queryTemporaryReports();
        	if (table != null) {
        		// With no staged rows, only a toast appears; the cursor is closed here because no
        		// dialog will close it.
        		if (!table.moveToFirst()) {
        			ErrorLogger.showToast(activity, R.string.com_NoRecordFound);
        			table.close();
        		} else {
            		String name = table.getString(table.getColumnIndex("FullName"));
            		// The adapter takes over the cursor; changeCursor makes it the adapter's data
            		// source.
            		ChangeableCursorAdapter adapter = PublisherReportFragment.buildTableAdapter(activity, 9);
            		adapter.changeCursor(table);
        			// The flag is set before the dialog is shown, so LoadPreferences can rebuild
        			// it if the screen reloads while it is open.
        			activity.getIntent().putExtra(KEY_S21Dialog, true);
            		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
        				.setTitle(StringUtils.joinWith(activity.getString(R.string.com_import_PrefDBTitle).concat(activity.getString(R.string.base_sep)), "\n", name))
        				.setIcon(AppUtils.getDrawable(activity, R.drawable.ic_import_publisher))
        				.setAdapter(adapter, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The row's values are copied into a bundle and edited as a
								// temporary report. Request 14 brings the user back to this dialog
								// through onActivityResult.
								table.moveToPosition(which);
								Bundle bundle = AppUtils.cursorToBundle(table, false);
								Intent intent = new Intent(activity, ServiceDetailSave.class);
								intent.putExtras(bundle);
								intent.putExtra("isTemp", true);
					        	activity.startActivityForResult(intent, 14);
							}
						})
        				.setCancelable(false)
        				.setPositiveButton(R.string.com_save, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Every staged row carries the same publisher id after
								// importServiceS21, so the cursor's current row is enough to read
								// it.
								long idPublisher = table.getLong(table.getColumnIndex("idPublisher"));
								updateTemporaryService(activity, idPublisher);
								ServiceS21DialogClosed(activity);
							}
						})
        				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Cancel drops every staged row; nothing reaches the reports
								// table.
								deleteTemporaryReports(activity);
								ServiceS21DialogClosed(activity);
							}
						});
            		
	        		// The dismiss listener is set only from API 17 on; below that, this code does
	        		// not close the cursor when the dialog goes away.
	        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
	        			DialogHelper.setDismissListener(builder, new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								table.close();
							}
						});
	        		
	        		// The dialog is created before it is shown so its ListView can be styled. The
	        		// divider height is density times 0.75, rounded: density 2.0 gives 2 px and
	        		// density 1.0 gives 1 px.
	        		AlertDialog dialog = builder.create();
	        		ListView listView = dialog.getListView();
        			listView.setDivider(new ColorDrawable(activity.getResources().getColor(R.color.import_review_divider)));
        			listView.setDividerHeight((int) (activity.getResources().getDisplayMetrics().density * 0.75f + 0.5f));
	        		dialog.show();
        		}
        	}
        } catch (Exception e) {
        	ErrorLogger.logError(e, activity);
        } finally {
        	helper.close();
        }
	}

	/**
	 * Reads the flag set by importServiceS21Dialog; a missing extra counts as closed.
	 */
	public static boolean IsServiceS21DialogOpened(final Activity activity) {
		return activity.getIntent().getBooleanExtra(KEY_S21Dialog, false);
	}

	/**
	 * Moves the staged rows into reports. It first deletes any report for the same publisher, year
	 * and month, then copies every staged row. When the copy succeeds it syncs the publisher,
	 * clears staging and shows a success toast. A failed copy shows an error instead.
	 */
	private static void updateTemporaryService(final Activity activity, long idPublisher) {
		AppDatabase helper = new AppDatabase(activity, false);
		try {
        	helper.open();
        	
        	// Deleting matching months first leaves one row per publisher and month after the
        	// copy; for example, a staged row for publisher 7 in a given month replaces publisher
        	// 7's existing report for that month.
        	helper.execSql(" DELETE FROM reports WHERE _id IN ( SELECT reports._id FROM reports INNER JOIN reports_temp ON reports.Year=reports_temp.Year AND reports.Month=reports_temp.Month AND reports.idPublisher=reports_temp.idPublisher)");
        	
        	// The column list is the same in the INSERT and the SELECT, so values copy position by
        	// position from reports_temp.
        	String sql = " INSERT INTO reports(idPublisher,Month,Year,Hours,Minutes,Placements,Video,ReturnVisits,BibleStudies,BibleStudies2,Miles,PioneerReport,HoursLDC,AANotes,TSHours,TSNotes,ConstructionServant,OtherCongregation,Notes)"
        			+ " SELECT idPublisher,Month,Year,Hours,Minutes,Placements,Video,ReturnVisits,BibleStudies,BibleStudies2,Miles,PioneerReport,HoursLDC,AANotes,TSHours,TSNotes,ConstructionServant,OtherCongregation,Notes FROM reports_temp";
        	
			if (helper.execSql(sql)) {
				try {
					// A sync failure is logged on its own, so staging is still cleared and the
					// success toast still shows.
					AppDatabase.syncPublisher(helper.database, idPublisher, false, activity);
				} catch (Exception e2) {
					ErrorLogger.logError(e2, helper.context);
				}
        		
        		helper.delete("reports_temp", "", new String[0]);
    			ErrorLogger.showToast(activity, R.string.com_Success);
			} else {
				ErrorLogger.showMessage(activity, StringUtils.formatResource(activity, R.string.com_error, R.string.com_Canceled), 0);
			}

			// The refresh runs whether or not the copy succeeded, so lists on screen match the
			// database.
			if (activity instanceof CallbacksRefresh)
				((CallbacksRefresh)activity).onRefresh();
        } catch (Exception e) {
    		ErrorLogger.logError(e, activity);
        } finally {
        	helper.close();
        }

	}
	
	/**
	 * The id of the picked or newly saved publisher arrives as "_id"; a missing extra gives 0.
	 */
	public static void importServiceS4(Activity activity, Intent intent) {
		if (intent == null) return;
		importServiceS4(activity, intent.getLongExtra("_id", 0));
	}
	
	/**
	 * Same as the S4 variant, but continues with the other-congregation question.
	 */
	public static void importServiceS21(Activity activity, Intent intent) {
		if (intent == null) return;
		importServiceS21(activity, intent.getLongExtra("_id", 0));
	}
	
	/**
	 * Asks whether the reports belong to another congregation. Both answers continue the import,
	 * and the dialog cannot be dismissed without one.
	 */
	private static void importServiceS21(final Activity activity, final long idPublisher) {
		new AlertDialog.Builder(activity)
			.setTitle(R.string.loc_report_plural)
			.setIcon(AppUtils.getDrawable(activity, R.drawable.ic_credit))
			.setMessage(R.string.loc_congregationOther_question)
			.setCancelable(false)
			.setPositiveButton(R.string.com_yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					importServiceS21(activity, idPublisher, true);
				}
			})
			.setNegativeButton(R.string.com_no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					importServiceS21(activity, idPublisher, false);
				}
			})
			.show();
	}
	
	/**
	 * Used by the review dialog's Cancel: empties reports_temp, shows a cancelled toast and
	 * refreshes the host if it supports CallbacksRefresh.
	 */
	private static void deleteTemporaryReports(Activity activity) {
		AppDatabase helper = new AppDatabase(activity, false);
		try {
        	helper.open();
        	helper.delete("reports_temp", "", new String[0]);
			ErrorLogger.showToast(activity, R.string.com_Canceled);
			if (activity instanceof CallbacksRefresh)
				((CallbacksRefresh)activity).onRefresh();
        } catch (Exception e) {
    		ErrorLogger.logError(e, activity);
        } finally {
        	helper.close();
        }
	}
	
	/**
	 * Clears the flag so LoadPreferences no longer rebuilds the review dialog.
	 */
	private static void ServiceS21DialogClosed(final Activity activity) {
		activity.getIntent().putExtra(KEY_S21Dialog, false);
	}

	/**
	 * Returns true when the picked file was taken as a PDF and imported, so the caller skips the
	 * base handler.
	 */
	private boolean handlePdf() {
		if (fileResult.accepts(mActivity, 8)) {
			importPdfFile(mActivity, fileResult);
			return true;
		} else
			return false;
	}

	/**
	 * Reads an S21 form through the field names ActivityLabels supplies. It fills a bundle for a
	 * possible new publisher and stages one report row per month that has data. Then it opens the
	 * publisher picker. Any exception is logged, and the picker does not open.
	 */
	private static void importS21(final Activity activity, ChoiceStore store, ActivityLabels s21) {
        String fullName_Import = "";
        AppDatabase helper = new AppDatabase(activity, true);
        try {
        	int gender_Import;
        	int role_Import;

        	helper.open();
        	// Old staged rows are cleared first, so only this form's months are staged.
        	helper.delete("reports_temp", "", new String[0]);
        	// An empty summary label means gender is one field with appearance states instead of
        	// two checkboxes.
        	boolean genderFromStates = StringUtils.isEmpty(s21.getSummary());
        	if (!genderFromStates) {
        		// Caption checked gives 1 and summary checked gives 0; the summary check runs
        		// last, so it wins if both are ticked. Neither ticked gives -1.
        		gender_Import = store.isChecked(s21.getCaption()) ? 1 : -1;
        		if (store.isChecked(s21.getSummary()))
        			gender_Import = 0;
        	} else {
				String[] states = store.form.getAppearanceStates(s21.getCaption());
				// At least five states are needed, because indexes 2 and 4 are compared; a value
				// matching neither, or too few states, gives -1.
				if (states != null && states.length > 4) {
					String gender_Import_Text = store.form.getField(s21.getCaption());

					if (StringUtils.isSame(gender_Import_Text, states[2]))
						gender_Import = 1;
					else if (StringUtils.isSame(gender_Import_Text, states[4]))
						gender_Import = 0;
					else
						gender_Import = -1;
				} else
					gender_Import = -1;
			}
        	
			final String fullName = store.form.getField(s21.getNote());
			DateValue birthDate_Import = new DateValue(activity, store.form.getField(s21.getDescription()));
			DateValue baptismDate_Import = new DateValue(activity, store.form.getField(s21.getSubtitle()));
			boolean isAnointed_Import = store.isChecked(s21.getTitle());
			boolean isPrivilegeElder_Import = store.isChecked(s21.getHint());
			boolean isPrivilegeServant_Import = store.isChecked(s21.getFooter());

			// The tooltip box wins as role 2. The next two checks only have a real label when
			// EnumUnboxing.ordinal(s21.category) is 10; otherwise an empty label is checked.
			if (store.isChecked(s21.getTooltip()))
				role_Import = 2;
			else if (store.isChecked(EnumUnboxing.ordinal(s21.category) != 10 ? "" : s21.activity.getString(R.string.s21_2023_SpecialPioneer)))
				role_Import = 3;
			else if (store.isChecked(EnumUnboxing.ordinal(s21.category) != 10 ? "" : s21.activity.getString(R.string.s21_2023_Missionary)))
				role_Import = 4;
			else
				role_Import = 0;
			
			final Bundle bundle = new Bundle();
			if (fullName != null)
				fullName_Import = fullName.trim();
        	// A null name field becomes "", which splits into one empty word. Name parts are then
        	// set by the same rule as in importS4.
        	String[] words = fullName_Import.split(" ");
        	String firstNameConcat = null;
        	String lastNameConcat = null;
        	String middleNameConcat = null;
        	boolean lastNameFirst = DbUtils.isLastNameFirst(activity);
        	if (!lastNameFirst) {
		        int wordCount = words.length;
        		switch (wordCount) {
        			case 1:
        				firstNameConcat = words[0];
        				break;
        			case 2:
        				firstNameConcat = words[0];
        				lastNameConcat = words[1];
        				break;
        			default:
		                StringBuilder firstWords = new StringBuilder();
        				for (int i = 0; i <= 0; i++) {
        					firstWords.append(words[i]).append(" ");
        				}
        				firstNameConcat = firstWords.toString().trim();

        				StringBuilder middleWords = new StringBuilder();
        				for (int i = 1; i <= words.length - 2; i++) {
        					middleWords.append(words[i]).append(" ");
        				}
        				middleNameConcat = middleWords.toString().trim();

        				int lastIndex = words.length - 1;
        				StringBuilder lastWords = new StringBuilder();
        				for (int i = lastIndex; i <= words.length - 1; i++) {
        					lastWords.append(words[i]).append(" ");
        				}
        				lastNameConcat = lastWords.toString().trim();
        				break;
        		}
        	} else {
        		int wordCount = words.length;
        		switch (wordCount) {
        			case 1:
        				lastNameConcat = words[0];
        				break;
        			case 2:
        				lastNameConcat = words[0];
        				firstNameConcat = words[1];
        				break;
        			default:
        				StringBuilder firstWords = new StringBuilder();
        				for (int i = 0; i <= 0; i++) {
        					firstWords.append(words[i]).append(" ");
        				}
        				lastNameConcat = firstWords.toString().trim();

        				StringBuilder middleWords = new StringBuilder();
        				for (int i = 1; i <= words.length - 2; i++) {
        					middleWords.append(words[i]).append(" ");
        				}
        				middleNameConcat = middleWords.toString().trim();

        				int lastIndex = words.length - 1;
        				StringBuilder lastWords = new StringBuilder();
        				for (int i = lastIndex; i <= words.length - 1; i++) {
        					lastWords.append(words[i]).append(" ");
        				}
        				firstNameConcat = lastWords.toString().trim();
        				break;
        		}
        	}
        	
			bundle.putString("FirstName", firstNameConcat);
			bundle.putString("MiddleName", middleNameConcat);
			bundle.putString("LastName", lastNameConcat);
			bundle.putInt("SexMF", gender_Import);
			birthDate_Import.saveToBundle("Birth", bundle);
			baptismDate_Import.saveToBundle("Bapt", bundle);
			bundle.putInt("Anointed", isAnointed_Import ? 1 : 0);
			bundle.putInt("Elder", isPrivilegeElder_Import ? 1 : 0);
			bundle.putInt("Servant", isPrivilegeServant_Import ? 1 : 0);
			bundle.putInt("Pioneer", role_Import);

			// Each level is one year block on the form: level starts at 1, is raised before every
			// read, and ends when its year label is empty.
			s21.level = 0;
			levels:
			while (true) {
				s21.level++;
				String value_Monthly_Year = store.form.getField(s21.getLabel());
				if (StringUtils.isEmpty(value_Monthly_Year))
					break;
				
				int year;
				// Year text is tried as a whole number, then as characters 5 to 8, then as the
				// first four characters; otherwise it becomes next year. A value of "2024" stays
				// 2024, and a two-digit result such as 24 becomes 2024 below.
				if (StringUtils.isNumeric(value_Monthly_Year))
					year = AppUtils.parseIntOr(0, value_Monthly_Year);
				else if (value_Monthly_Year.length() >= 9 && StringUtils.isNumeric(value_Monthly_Year.substring(5, 9)))
					year = AppUtils.parseIntOr(0, value_Monthly_Year.substring(5, 9));
				else if (StringUtils.isNumeric(value_Monthly_Year.substring(0, 4)))
					year = AppUtils.parseIntOr(0, value_Monthly_Year.substring(0, 4));
				else
					year = StringUtils.today().getYear() + 1;
				
				if (year < 100) year += 2000;
				int startYear = year - 1;
				// The month walk begins at month index 8 of the year before the label year;
				// DateValue months start at 0.
				DateValue date = new DateValue(startYear, 8, 1);
				
				while (true) {
					int month = date.month;
					int int_Hours = 0;
					int int_Minutes = 0;
					
					String hoursText = store.form.getField(s21.getSecondKey(month));
					boolean hasHours = !StringUtils.isEmpty(hoursText);
					if (hasHours) {
						// Commas and dots become "h", so "7,50" reads as 7 h 30 min after the
						// quarter mapping below, and "7h15" reads as 7 h 15 min. Text with no
						// separator is read as whole hours.
						String lowerHours = hoursText.toLowerCase().replace(",", "h").replace(".", "h");
						String[] times = lowerHours.split("h");
						if (times.length > 1) {
							int_Hours = AppUtils.parseIntOr(0, times[0]);
							int_Minutes = AppUtils.parseIntOr(0, times[1]);
							// decimal quarters of an hour become minutes
							if (int_Minutes == 25)
								int_Minutes = 15;
							else if (int_Minutes == 50)
								int_Minutes = 30;
							else if (int_Minutes == 75)
								int_Minutes = 45;
						} else
							int_Hours = AppUtils.parseIntOr(0, lowerHours);
					}
					
					String text_Status = store.form.getField(s21.getFourthKey(month));
					// A month is staged only if it has hours or status text. For category 11 it is
					// also staged when its zero-key box is checked or it is the current month.
					if (hasHours || !StringUtils.isEmpty(text_Status)
								|| s21.category == 11 && (store.isChecked(s21.getZeroKey(month)) || StringUtils.today().matches(date))) {
						ContentValues values = new ContentValues();
						values.put("Year", date.year);
						values.put("Month", date.month);

						if (s21.category == 11) {
							// The PioneerReport rules for category 11 are checked in this order. A
							// checked header box gives 1. Roles 2, 3 and 4 keep their value when
							// hours exist. With no hours the value is 0 if the zero key is
							// checked, otherwise -1. Any other month with hours gets 2.
							int pioneerReport;
            				if (store.isChecked(s21.getHeaderKey(month)))
            					pioneerReport = 1;
        					else if (role_Import == 2 && hasHours)
        						pioneerReport = 2;
        					else if (role_Import == 3 && hasHours)
        						pioneerReport = 3;
        					else if (role_Import == 4 && hasHours)
        						pioneerReport = 4;
        					else if (!hasHours)
        						pioneerReport = store.isChecked(s21.getZeroKey(month)) ? 0 : -1;
        					else
        						pioneerReport = 2;

							values.put("Hours", int_Hours);
							values.put("Minutes", int_Minutes);
            				values.put("PioneerReport", pioneerReport);
            				values.put("Notes", text_Status);
						} else {
							// Role 2 always gives 2. Otherwise, hours at least equal to the days
							// in the month give 1, so 30 hours in a 30-day month gives 1. No hours
							// and no minutes give -1, and anything else gives 0. putNotesAndPioneerReport can
							// still turn the value into 1 from the notes.
							int pioneerReport = role_Import == 2 ? 2 : int_Hours >= DateUtils.daysInMonth(date) ? 1 : int_Hours == 0 && int_Minutes == 0 ? -1 : 0;
							putNotesAndPioneerReport(activity, values, pioneerReport, text_Status);

							// Item labels 0, 1 and 3 feed placements, video and return visits.
							values.put("Placements", AppUtils.parseIntOr(0, store.form.getField(s21.getItemLabel(month, 0))));
							values.put("Video", AppUtils.parseIntOr(0, store.form.getField(s21.getItemLabel(month, 1))));
							values.put("ReturnVisits", AppUtils.parseIntOr(0, store.form.getField(s21.getItemLabel(month, 3))));
							values.put("Hours", int_Hours);
							values.put("Minutes", int_Minutes);
						}

						// Bible studies are read for every staged month, whatever the category.
						values.put("BibleStudies", AppUtils.parseIntOr(0, store.form.getField(s21.getBibleStudiesKey(month))));
						values.put("OtherCongregation", 0);
						
						// Each staged month is one reports_temp row with no idPublisher yet;
						// importServiceS21 sets it for all rows once a publisher is chosen.
						helper.insert(values, "reports_temp");
					}

					date.addMonths(1);
					// The month walk starts at month index 8 of startYear and goes on only while
					// date.getYear() still equals startYear. Once it differs, the next level is read
					// if s21.level is below s21.style; otherwise the loop ends.
					if (date.getYear() == startYear)
						continue;
					
					if (s21.level < s21.style)
						continue levels;
					
					break levels;
				}
			}
			
			// The search and new-publisher choices return through onActivityResult with
			// RESULT_S21_* codes; a listed publisher goes straight to the other-congregation
			// question.
			choosePublisher(activity, fullName, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					int idParent = ((ContactGroup) ((AlertDialog) dialog).getListView().getItemAtPosition(which)).groupId;
					switch (idParent) {
						case FIND_ID:
							Intent intent = new Intent(activity, PublisherListActivity.class);
							intent.putExtra("ForSelection", true);
							activity.startActivityForResult(intent, RESULT_S21_PUBLISHER_FIND);
							break;
						case -1:
							// Opens the publisher editor prefilled from the form: name parts,
							// gender, dates, flags and pioneer role.
							intent = new Intent(activity, PublisherSaveActivity.class);
							intent.putExtras(bundle);
							activity.startActivityForResult(intent, RESULT_S21_PUBLISHER_NEW);
							break;
						default:
							importServiceS21(activity, idParent);
							break;
					}
				}
			});
        } catch (Exception e) {
        	ErrorLogger.logError(e, activity);
        } finally {
        	helper.close();
        }
	}

	/**
	 * Reads the S4 fields whose labels depend on the resolver's kind, then hands the values to the
	 * label-based importS4. That call parses the month and year and stages the row. Failures are
	 * logged and nothing is staged.
	 */
	private static void importS4PDF(Activity activity, ChoiceStore store, ActivityTypeResolver s4) {
		try {
        	String fullName_Import;
        	String labelDate;
        	int importType;
        	int importPlacements;
        	int importVideo;
        	TimeSpan importHours;
        	int importReturnVisits = 0;
        	int importBibleStudies;
        	String label;
        	
        	int kind = s4.kind;
    		Context context = s4.activity;
        	// Each field label is chosen by EnumUnboxing.ordinal(kind). Kind values not listed fall to the
        	// default labels.
        	switch (EnumUnboxing.ordinal(kind)) {
			case 2: label = context.getString(R.string.es1_s4_Name); break;
			case 3: label = context.getString(R.string.es2_s4_Name); break;
			case 10: label = context.getString(R.string.s4_23_Name); break;
			default: label = context.getString(R.string.s4_Name); break;
			}
        	// The name label has no case 1, so ordinal 1 uses the default name and month labels
        	// but its own labels for the other fields.
        	fullName_Import = store.form.getField(label);

        	switch (EnumUnboxing.ordinal(kind)) {
			case 2: label = context.getString(R.string.es1_s4_Month); break;
			case 3: label = context.getString(R.string.es2_s4_Month); break;
			case 10: label = context.getString(R.string.s4_23_Month); break;
			default: label = context.getString(R.string.s4_Month); break;
			}
        	labelDate = store.form.getField(label);

        	switch (EnumUnboxing.ordinal(kind)) {
			case 1: label = context.getString(R.string.ru_s4_BibleStudies); break;
			case 2: label = context.getString(R.string.es1_s4_BibleStudies); break;
			case 3: label = context.getString(R.string.es2_s4_BibleStudies); break;
			case 10: label = context.getString(R.string.s4_23_BibleStudies); break;
			default: label = context.getString(R.string.s4_BibleStudies); break;
			}
        	importBibleStudies = AppUtils.parseIntOr(0, store.form.getField(label));

        	switch (EnumUnboxing.ordinal(kind)) {
			case 1: label = context.getString(R.string.ru_s4_Hours); break;
			case 2: label = context.getString(R.string.es1_s4_Hours); break;
			case 3: label = context.getString(R.string.es2_s4_Hours); break;
			case 10: label = context.getString(R.string.s4_23_Hours); break;
			default: label = context.getString(R.string.s4_Hours); break;
			}
        	// TimeSpan parses the hours text; its isZero result later decides the -1 type for kind
        	// 11.
        	importHours = new TimeSpan(activity, store.form.getField(label));
        	
        	// For kind 11, placements and video are 0 and return visits stay 0. The type is -1
        	// only when the ministry box is not ticked and the hours are zero.
        	if (kind == 11) {
        		label = context.getString(R.string.s4_23_Ministry);
				if ((StringUtils.isEmpty(label) || !store.isChecked(label)) && importHours.isZero())
					importType = -1;
				else
					importType = 0;
        		importPlacements = 0;
        		importVideo = 0;
        	} else {
        		switch (EnumUnboxing.ordinal(kind)) {
    			case 1: label = context.getString(R.string.ru_s4_Placements); break;
    			case 2: label = context.getString(R.string.es1_s4_Placements); break;
    			case 3: label = context.getString(R.string.es2_s4_Placements); break;
    			default: label = context.getString(R.string.s4_Placements); break;
    			}
            	importPlacements = AppUtils.parseIntOr(0, store.form.getField(label));
            	
            	switch (EnumUnboxing.ordinal(kind)) {
    			case 1: label = context.getString(R.string.ru_s4_Video); break;
    			case 2: label = context.getString(R.string.es1_s4_Video); break;
    			case 3: label = context.getString(R.string.es2_s4_Video); break;
    			default: label = context.getString(R.string.s4_Video); break;
    			}
            	importVideo = AppUtils.parseIntOr(0, store.form.getField(label));
            	
            	switch (EnumUnboxing.ordinal(kind)) {
    			case 1: label = context.getString(R.string.ru_s4_ReturnVisits); break;
    			case 2: label = context.getString(R.string.es1_s4_ReturnVisits); break;
    			case 3: label = context.getString(R.string.es2_s4_ReturnVisits); break;
    			default: label = context.getString(R.string.s4_ReturnVisits); break;
    			}
            	importReturnVisits = AppUtils.parseIntOr(0, store.form.getField(label));
            	importType = 0;
			}

        	// Remarks go into Notes, where putNotesAndPioneerReport may find a pioneer label and
        	// set PioneerReport to 1.
        	switch (EnumUnboxing.ordinal(kind)) {
			case 1: label = context.getString(R.string.ru_s4_Comments); break;
			case 2: label = context.getString(R.string.es1_s4_Comments); break;
			case 3: label = context.getString(R.string.es2_s4_Comments); break;
			case 10: label = context.getString(R.string.s4_23_Comments); break;
			default: label = context.getString(R.string.s4_Comments); break;
			}
        	String importRemarks = store.form.getField(label);
        	
        	// importType is passed as the pioneer report value, so a -1 from kind 11 is what gets
        	// stored unless the remarks hold a pioneer label.
        	importS4(activity, fullName_Import, labelDate, importType, importPlacements, importVideo, importHours, importReturnVisits, importBibleStudies, importRemarks);
        } catch (Exception e) {
    		ErrorLogger.logError(e, activity);
        }
	}
	
	/**
	 * Reads one S4 report from fixed cells of a sheet and stages it through the label-based
	 * importS4. A workbook always counts as one import and three progress steps once it loads. The
	 * row at index 14, column 0, decides between the two cell layouts.
	 */
	private static void importS4XLSX(Activity activity, ExportFolder folder, int sheetNumber, ProgressImport import_status) {
		try {
        	XlsxWorkbook workbook = new XlsxWorkbook();
        	if (folder.loadWorkbook(activity, workbook)) {
            	String name;
            	String date;
            	
            	SheetInfo sheet = workbook.findSheetById(sheetNumber);
				import_status.Performstep();
            	
				// Name and date are in column 1 of rows 3 and 4; the date text is parsed by
				// importS4 like a PDF month label.
				name = sheet.getRow(3).getString(1);
            	date = sheet.getRow(4).getString(1);
				TimeSpan hours = new TimeSpan(activity, sheet.getRow(8).getString(2));
            	int placements, video, returnVisits, bibleStudies;
            	int importType;

            	// For this layout the type is -1 only when row 6, column 0 is empty and the hours
            	// are zero; placements, video and return visits are 0.
            	if (sheet.getRow(14).getString(0).equals("S-4 11/23")) {
					importType = StringUtils.isEmpty(sheet.getRow(6).getString(0)) && hours.isZero() ? -1 : 0;
					bibleStudies = sheet.getRow(7).getInt(2, 0);
					placements = 0;
					video = 0;
					returnVisits = 0;
				} else {
					placements = sheet.getRow(6).getInt(2, 0);
					video = sheet.getRow(7).getInt(2, 0);
					returnVisits = sheet.getRow(9).getInt(2, 0);
					bibleStudies = sheet.getRow(10).getInt(2, 0);
					importType = 0;
				}
            	String remarks = sheet.getRow(13).getString(0);
				import_status.Performstep();

				// choosePublisher posts its dialog to the main looper when this runs on another
				// thread, so the picker appears on either thread.
				importS4(activity, name, date, importType, placements, video, hours, returnVisits, bibleStudies, remarks);
				import_status.Performstep();
				import_status.Imported++;
        	}
        } catch (Exception e) {
        	ErrorLogger.logError(e, activity);
        }
	}

}
