/*
 * Builds a publisher's info tab from one row of the publishers table. onCreateView inflates the
 * layout, binds the photo, the text view and one contact view per CONTACT_VIEWS entry, then calls
 * loadItem with the saved state. onItemReady opens its own AppDatabase, shows the photo if there
 * is one and queries the row. describe turns the row into the main text. Each phone or e-mail view
 * is shown or hidden by whether its column holds text.
 */
package app.report;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.service.common.widgets.TextViewContact;
import com.service.secretary.PublisherDetailActivity;
import com.service.secretary.R;

import app.drive.MultiActionClickListener;
import app.ui.DateValue;
import app.ui.SingleItemFragment;
import app.util.ErrorLogger;

/**
 * The info tab of a publisher (arguments "_id"): the contact's photo, the group, the
 * appointments and pioneer type with its period, the dates, the address and notes, as the
 * publishers table holds them; the phones and e-mail below, each a contact that a press dials or
 * writes to.
 */
public final class InfoFragment extends SingleItemFragment {
	/**
	 * TEXT_COLUMNS and TEXT_LABELS are parallel arrays. Their first CONTACT_VIEWS.length entries
	 * feed the contact views, and the rest are written by describe, so their order must match
	 * CONTACT_VIEWS.
	 */
	public static final String[] TEXT_COLUMNS = {"PhoneMobile", "PhoneHome", "PhoneWork", "Email", "Street", "City", "Notes"};
	public static final int[] TEXT_LABELS = {R.string.loc_phoneMobile, R.string.loc_phoneHome, R.string.loc_phoneWork,
			R.string.rpt_email, R.string.com_street, R.string.com_city, R.string.com_notes_2};
	/** The views of the first TEXT_COLUMNS, the phones and the e-mail. */
	public static final int[] CONTACT_VIEWS = {R.id.info_phone_mobile, R.id.info_phone_home, R.id.info_phone_work, R.id.info_email};
	/**
	 * FLAG_COLUMNS and FLAG_LABELS are parallel. A flag's label is listed only when its column
	 * reads exactly 1.
	 */
	public static final String[] FLAG_COLUMNS = {"Elder", "Servant", "Anointed", "ConstructionServant", "Deaf", "Blind",
			"Incarcerated", "Disabled"};
	public static final int[] FLAG_LABELS = {R.string.loc_Elder, R.string.loc_Servant, R.string.loc_Anointed,
			R.string.loc_ConstructionServant, R.string.loc_deaf, R.string.loc_blind, R.string.loc_Incarcerated, R.string.com_disabled};
	/**
	 * Indexed by the Pioneer value minus one: 1 picks the first label and 4 the last. Zero or any
	 * value above 4 adds no line.
	 */
	public static final int[] PIONEER_LABELS = {R.string.loc_PioneerAux_continuous, R.string.rpt_PioneerReg, R.string.rpt_PioneerSpe,
			R.string.loc_missionary_short};

	public ImageView photoView;
	public TextView textView;
	public TextViewContact[] contactViews = new TextViewContact[CONTACT_VIEWS.length];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_publisher_info, container, false);
		photoView = view.findViewById(R.id.info_photo);
		textView = view.findViewById(R.id.info_text);
		for (int i = 0; i < CONTACT_VIEWS.length; i++) {
			contactViews[i] = view.findViewById(CONTACT_VIEWS[i]);
			// Every contact view gets its own MultiActionClickListener, built with the view, the
			// host activity and 2.
			contactViews[i].setOnClickListener(new MultiActionClickListener(contactViews[i], hostActivity, 2));
		}
		loadItem(savedState);
		return view;
	}

	@Override
	public void onItemReady() {
		// The database is closed in finally, even when open or the query throws. Errors are
		// logged, not rethrown, so the tab can stay partly filled.
		AppDatabase db = new AppDatabase(hostActivity, true);
		try {
			db.open();
			Bitmap photo = PublisherDetailActivity.loadPhoto(itemId, db, hostActivity);
			// A null photo leaves the view's current image in place.
			if (photo != null) {
				photoView.setImageBitmap(photo);
			}
			Cursor cursor = db.queryPublisher(itemId, false);
			try {
				// An empty cursor leaves the text and the contact views as they were.
				if (cursor.moveToFirst()) {
					textView.setText(describe(cursor));
					for (int i = 0; i < CONTACT_VIEWS.length; i++) {
						String value = cursor.getString(cursor.getColumnIndexOrThrow(TEXT_COLUMNS[i]));
						// A null or whitespace-only value such as "  " hides the view. The trimmed
						// value is passed, and the last argument is true only for the Email
						// column.
						boolean shown = value != null && !value.trim().isEmpty();
						contactViews[i].setVisibility(shown ? View.VISIBLE : View.GONE);
						contactViews[i].setContact(getString(TEXT_LABELS[i]), shown ? value.trim() : null, TEXT_COLUMNS[i].equals("Email"));
					}
				}
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			ErrorLogger.logError(e, hostActivity);
		} finally {
			db.close();
		}
	}

	/**
	 * The publisher's lines, "label: value", the empty ones left out; the phones and e-mail are
	 * shown apart.
	 */
	public String describe(Cursor cursor) {
		// The full name is the first line and is always written. Every later line is added with a
		// leading "\n".
		StringBuilder text = new StringBuilder(cursor.getString(cursor.getColumnIndexOrThrow("FullName")));
		line(text, R.string.com_Group, cursor.getString(cursor.getColumnIndexOrThrow("GroupDesc")));
		int pioneer = AppDatabase.intOf(cursor, "Pioneer");
		if (pioneer > 0 && pioneer <= PIONEER_LABELS.length) {
			// with its appointment period, when it has one
			DateValue start = new DateValue(cursor, "Ini");
			DateValue end = new DateValue(cursor, "End");
			// With both dates this gives "start - end". A start alone gives "start", and an end
			// alone gives " - end". With neither date the plain label is used.
			String period = (start.isEmpty() ? "" : start.format(hostActivity)) + (end.isEmpty() ? "" : " - " + end.format(hostActivity));
			text.append("\n").append(period.isEmpty() ? getString(PIONEER_LABELS[pioneer - 1])
					: SummaryItemView.formatLabel(hostActivity, getString(PIONEER_LABELS[pioneer - 1]), period));
		}
		for (int i = 0; i < FLAG_COLUMNS.length; i++) {
			if (AppDatabase.intOf(cursor, FLAG_COLUMNS[i]) == 1) {
				text.append("\n").append(getString(FLAG_LABELS[i]));
			}
		}
		date(text, R.string.loc_BirthDate, new DateValue(cursor, "Birth"));
		date(text, R.string.loc_BaptismDate, new DateValue(cursor, "Bapt"));
		// Starts past the contact columns, at index 4, so only Street, City and Notes are written
		// here.
		for (int i = CONTACT_VIEWS.length; i < TEXT_COLUMNS.length; i++) {
			line(text, TEXT_LABELS[i], cursor.getString(cursor.getColumnIndexOrThrow(TEXT_COLUMNS[i])));
		}
		return text.toString();
	}

	public void date(StringBuilder text, int label, DateValue date) {
		if (!date.isEmpty()) {
			line(text, label, date.format(hostActivity));
		}
	}

	public void line(StringBuilder text, int label, String value) {
		// Values are trimmed. A null or blank value adds no line.
		if (value != null && !value.trim().isEmpty()) {
			text.append("\n").append(SummaryItemView.formatLabel(hostActivity, getString(label), value.trim()));
		}
	}
}
