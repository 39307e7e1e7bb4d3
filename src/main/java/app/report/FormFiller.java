package app.report;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import app.util.EnumUnboxing;

import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfCopyFields;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfString;
import com.service.secretary.R;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.date.DateUtils;
import app.preferences.ChoiceStore;
import app.sheet.SchoolYearCalendar;
import app.text.StringUtils;
import app.ui.DateValue;
import app.util.AppUtils;
import app.util.ErrorLogger;
import files.ExportFolder;

/**
 * Fills the PDF forms that the settings name: the S-21 cards (field names from ActivityLabels)
 * and the S-88 (field names from SchoolYearCalendar). A form that is not one of those known is
 * told to the user and nothing is written.
 */
public final class FormFiller {

	/**
	 * The S-21 cards of the cursor's publishers (queryPublisher), from its first row on, for the
	 * service year of the month: each card as the form file gets it, in one file named after the
	 * title (and the service year unless forceFileName) in the folder. With several publishers the
	 * fields of the n-th card are named "n." and the form's name. The cursor is left on its first
	 * row. Returns the file, or null when the form is not an S-21.
	 */
	public static Uri createS21(Activity activity, long groupId, String title, DateValue month, int option, Cursor cursor,
			ExportFolder file, ExportFolder folder, boolean forceFileName) throws Exception {
		ChoiceStore store = new ChoiceStore(activity);
		AppDatabase db = new AppDatabase(activity, true);
		db.open();
		try {
			ActivityLabels s21 = store.load(file) && store.isValid() ? new ActivityLabels(activity, store) : null;
			if (s21 == null || s21.isFallback()) {
				ErrorLogger.showMessage(activity, R.string.pdf_notRecognized_title);
				return null;
			}
			int year = DateUtils.yearOf(month.year, month.month);
			ArrayList<byte[]> cards = new ArrayList<>();
			do {
				cards.add(fillS21(activity, store, s21, db, cursor, year, month, option));
			} while (cursor.moveToNext());
			cursor.moveToFirst();
			ExportFolder output = folder.getFile(activity, fileName(forceFileName ? title : title + "_" + (year + 1)), true);
			try (OutputStream out = output.openOutputStream(activity)) {
				if (cards.size() == 1) {
					out.write(cards.get(0));
				} else {
					PdfCopyFields copy = new PdfCopyFields(out);
					for (int i = 0; i < cards.size(); i++) {
						PdfReader card = new PdfReader(cards.get(i));
						PdfArray fields = card.getCatalog().getAsDict(PdfName.ACROFORM).getAsArray(PdfName.FIELDS);
						for (int f = 0; f < fields.size(); f++) {
							PdfDictionary field = fields.getAsDict(f);
							field.put(PdfName.T, new PdfString((i + 1) + "." + field.getAsString(PdfName.T).toUnicodeString(),
									PdfObject.TEXT_UNICODE));
						}
						copy.addDocument(card);
					}
					copy.close();
				}
			}
			return uriOf(output);
		} finally {
			store.close();
			db.close();
		}
	}

	/**
	 * One publisher's card (the cursor's row): name, dates, gender, privileges and pioneer kind,
	 * the service year (the year it ends in), and the reports of the year (in the period of the
	 * option) on their months' lines with the total of the hours.
	 */
	static byte[] fillS21(Activity activity, ChoiceStore store, ActivityLabels s21, AppDatabase db, Cursor publisher,
			int year, DateValue month, int option) throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		float header = size(prefs, "prefExportS21ConfSizeHeader", activity.getString(R.string.DefaultS21SizeHeader));
		float figures = size(prefs, "prefExportS21ConfSizeReports", activity.getString(R.string.DefaultS21SizeReports));
		float remarks = size(prefs, "prefExportS21ConfSizeRemarks", activity.getString(R.string.DefaultS21SizeRemarks));
		boolean form2023 = EnumUnboxing.ordinal(s21.category) == 10;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PdfStamper stamper = new PdfStamper(new PdfReader(store.reader), out);
		AcroFields form = stamper.getAcroFields();
		set(form, s21.getNote(), publisher.getString(publisher.getColumnIndexOrThrow("FullName")), header);
		set(form, s21.getDescription(), date(activity, publisher, "Birth"), header);
		set(form, s21.getSubtitle(), date(activity, publisher, "Bapt"), header);
		int sex = publisher.isNull(publisher.getColumnIndexOrThrow("SexMF")) ? -1 : AppDatabase.intOf(publisher, "SexMF");
		if (StringUtils.isEmpty(s21.getSummary())) {
			// one field for both, its states 2 (male) and 4 (female)
			String[] states = form.getAppearanceStates(s21.getCaption());
			if (sex >= 0 && states != null && states.length > 4) {
				form.setField(s21.getCaption(), states[sex == 1 ? 2 : 4]);
			}
		} else {
			check(form, s21.getCaption(), sex == 1);
			check(form, s21.getSummary(), sex == 0);
		}
		check(form, s21.getTitle(), AppDatabase.intOf(publisher, "Anointed") == 1);
		check(form, s21.getHint(), AppDatabase.intOf(publisher, "Elder") == 1);
		check(form, s21.getFooter(), AppDatabase.intOf(publisher, "Servant") == 1);
		int pioneer = AppDatabase.intOf(publisher, "Pioneer");
		check(form, s21.getTooltip(), pioneer == 2);
		if (form2023) {
			check(form, activity.getString(R.string.s21_2023_SpecialPioneer), pioneer == 3);
			check(form, activity.getString(R.string.s21_2023_Missionary), pioneer == 4);
		}
		set(form, s21.getLabel(), String.valueOf(year + 1), header);

		int minutes = 0;
		int[] totals = new int[5];
		Cursor reports = db.queryReports(publisher.getLong(publisher.getColumnIndexOrThrow("_id")), month, option, true, false, true);
		try {
			while (reports.moveToNext()) {
				if (AppDatabase.intOf(reports, AppDatabase.COLUMN_SERVICE_YEAR) != year + 1) {
					continue;
				}
				int row = AppDatabase.intOf(reports, "Month");
				int kind = AppDatabase.intOf(reports, "PioneerReport");
				int time = AppDatabase.intOf(reports, "Hours") * 60 + AppDatabase.intOf(reports, "Minutes");
				int[] counts = {AppDatabase.intOf(reports, "Placements"), AppDatabase.intOf(reports, "Video"), 0,
						AppDatabase.intOf(reports, "ReturnVisits"), AppDatabase.intOf(reports, "BibleStudies")};
				String notes = reports.getString(reports.getColumnIndexOrThrow("Notes"));
				minutes += time;
				set(form, s21.getSecondKey(row), formatTime(time), figures);
				set(form, s21.getFirstKey(row), number(counts[4]), figures);
				if (form2023) {
					check(form, s21.getZeroKey(row), kind != -1);
					check(form, s21.getHeaderKey(row), kind == 1);
				} else {
					for (int block : new int[] {0, 1, 3}) {
						set(form, s21.getItemLabel(row, block), number(counts[block]), figures);
					}
					if (kind == 1) {
						notes = StringUtils.isEmpty(notes) ? activity.getString(R.string.rpt_PioneerAux)
								: activity.getString(R.string.rpt_PioneerAux) + " " + notes;
					}
				}
				for (int block = 0; block < 5; block++) {
					totals[block] += counts[block];
				}
				set(form, s21.getFourthKey(row), notes, remarks);
			}
		} finally {
			reports.close();
		}
		set(form, s21.getDefaultLabel(), formatTime(minutes), figures);
		if (!form2023) {
			for (int block : new int[] {0, 1, 3, 4}) {
				set(form, s21.getItemLabel(-1, block), number(totals[block]), figures);
			}
		}
		stamper.close();
		return out.toByteArray();
	}

	/**
	 * The S-88 (the form file) filled with the congregation's meeting attendance (the meetings
	 * entered without a group) of the service year of the month and the year before: for the
	 * midweek and the weekend meetings each year's label, each month's meetings, attendance and
	 * average, and the year's average of the months' averages. Returns the file in the folder
	 * (S88_ and the year), or null when the form is not an S-88.
	 */
	public static Uri createS88(Activity activity, DateValue month, ExportFolder file, ExportFolder folder) throws Exception {
		ChoiceStore store = new ChoiceStore(activity);
		AppDatabase db = new AppDatabase(activity, true);
		db.open();
		try {
			SchoolYearCalendar s88 = store.load(file) && store.isValid() ? new SchoolYearCalendar(activity, store) : null;
			if (s88 == null || s88.level == 5) {
				ErrorLogger.showMessage(activity, R.string.pdf_notRecognized_title);
				return null;
			}
			float size = size(PreferenceManager.getDefaultSharedPreferences(activity), "prefExportS88ConfSizeReports",
					activity.getString(R.string.DefaultS88SizeReports));
			int year = DateUtils.yearOf(month.year, month.month);
			// the form's first year column is the year before
			s88.startYear = year - 1;
			ExportFolder output = folder.getFile(activity, fileName("S88_" + (year + 1)), true);
			try (OutputStream out = output.openOutputStream(activity)) {
				PdfStamper stamper = new PdfStamper(new PdfReader(store.reader), out);
				AcroFields form = stamper.getAcroFields();
				for (int y = s88.startYear; y <= year; y++) {
					ArrayList<AttendanceResult> months = db.loadMonths(0, y * 12 + 8, 12);
					for (int period = 0; period < 2; period++) {
						// two year columns for each kind of meeting
						set(form, s88.yearLabel(y - s88.startYear + 1 + period * 2), String.valueOf(y + 1), size);
						int sum = 0;
						int count = 0;
						for (AttendanceResult result : months) {
							AttendanceResult.MeetingTotals totals = result.totals(period);
							if (totals.meetings == 0) {
								continue;
							}
							int average = totals.getAverage();
							set(form, s88.meetingLabel(period, result.period.year, result.period.month), number(totals.meetings), size);
							set(form, s88.attendanceLabel(period, result.period.year, result.period.month), number(totals.attendance), size);
							set(form, s88.averageLabel(period, result.period.year, result.period.month), number(average), size);
							sum += average;
							count++;
						}
						if (count > 0) {
							// the total line: month -1 of the year the service year ends in
							set(form, s88.averageLabel(period, y + 1, -1), number(AppUtils.divide(sum, count)), size);
						}
					}
				}
				stamper.close();
			}
			return uriOf(output);
		} finally {
			store.close();
			db.close();
		}
	}

	/**
	 * Puts the text in the field, in the text size (none when 0); an empty name, a field the form
	 * lacks and no text are left out.
	 */
	static void set(AcroFields form, String name, String text, float size) throws Exception {
		if (StringUtils.isEmpty(name) || text == null || form.getFieldItem(name) == null) {
			return;
		}
		if (size > 0) {
			form.setFieldProperty(name, "textsize", size, null);
		}
		form.setField(name, text);
	}

	/**
	 * Ticks the box (its state other than Off) or clears it.
	 */
	static void check(AcroFields form, String name, boolean checked) throws Exception {
		if (StringUtils.isEmpty(name) || form.getFieldItem(name) == null) {
			return;
		}
		String on = "Yes";
		String[] states = form.getAppearanceStates(name);
		for (int i = 0; states != null && i < states.length; i++) {
			if (!states[i].equals("Off")) {
				on = states[i];
				break;
			}
		}
		form.setField(name, checked ? on : "Off");
	}

	static float size(SharedPreferences prefs, String key, String defaultSize) {
		String value = prefs.getString(key, "");
		return AppUtils.parseFloat(StringUtils.isEmpty(value) || value.equals("0") ? defaultSize : value);
	}

	/**
	 * A count as the forms show it: empty for none.
	 */
	static String number(int count) {
		return count > 0 ? String.valueOf(count) : "";
	}

	/**
	 * Minutes as hours, with the minutes when there are any: "10", "10:30"; empty for none.
	 */
	static String formatTime(int minutes) {
		return minutes <= 0 ? "" : minutes % 60 == 0 ? String.valueOf(minutes / 60)
				: minutes / 60 + ":" + (minutes % 60 < 10 ? "0" : "") + minutes % 60;
	}

	static String date(Activity activity, Cursor cursor, String prefix) {
		DateValue date = new DateValue(cursor, prefix);
		return date.isEmpty() ? "" : date.format(activity);
	}

	static String fileName(String name) {
		return name.replaceAll("[\\\\/:*?\"<>|]", "_") + ".pdf";
	}

	static Uri uriOf(ExportFolder output) {
		return output.uri != null ? output.uri : Uri.fromFile(output.toFile());
	}
}
