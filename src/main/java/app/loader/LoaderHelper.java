/*
 * Packs five unrelated helpers into one class, chosen by the constructor and recorded in kind,
 * with source, value and flag reused differently by each kind. Kind 0 observes loader data and
 * passes it, with its loader, to LoaderCallbacks.onLoadFinished. Kind 1 keeps a queue of task
 * completion listeners guarded by the value object. Kind 2 puts a Google account bearer token on
 * each HTTP request in intercept and, on a 401, invalidates that same token once in
 * handleResponse, so intercept must run before handleResponse. Kind 3 labels chart axis positions
 * as month names counted from a start date, and kind 4 formats report cursor columns into list
 * cells.
 */
package app.loader;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import callback.CellBinder;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import app.content.AsyncLoader;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAuthIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;

import app.ui.DateValue;
import app.ui.TimeSpan;

import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpUnsuccessfulResponseHandler;

import java.util.ArrayDeque;

import app.report.AppDatabase;
import app.report.PublisherReportFragment;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;

import app.text.StringUtils;

import com.service.secretary.R;

public final class LoaderHelper implements Observer, HttpExecuteInterceptor, HttpUnsuccessfulResponseHandler, IAxisValueFormatter, CellBinder {
	/**
	 * Which constructor ran: 0 loader observer, 1 listener queue, 2 auth interceptor, 3 axis
	 * formatter, 4 cell binder; toString checks it.
	 */
	public final int kind;
	/**
	 * Per kind: result delivered (0), drain in progress (1), 401 retry already used (2), short
	 * month names (3), distance in miles (4).
	 */
	public boolean flag;
	/**
	 * Per kind: the callbacks (0), the listener deque, created lazily (1), the credential (2), the
	 * start date (3), the label for the BibleStudies2 column (4).
	 */
	public Object source;
	/**
	 * Per kind: the loader (0), the lock object (1), the last token fetched (2), the context (3),
	 * the activity (4).
	 */
	public Object value;

	/**
	 * value gets a fresh Object to lock on, and source stays null until the first listener is
	 * added.
	 */
	public LoaderHelper() {
		this.kind = 1;
		this.value = new Object();
	}

	public LoaderHelper(AsyncLoader asyncLoader, LoaderCallbacks loaderCallbacks) {
		this.kind = 0;
		this.flag = false;
		this.value = asyncLoader;
		this.source = loaderCallbacks;
	}

	public LoaderHelper(Context context, DateValue start, boolean shortNames) {
		this.kind = 3;
		this.value = context;
		this.source = start;
		this.flag = shortNames;
	}

	public LoaderHelper(Activity activity, boolean distanceInMiles, String bibleStudy2Title) {
		this.kind = 4;
		this.value = activity;
		this.flag = distanceInMiles;
		this.source = bibleStudy2Title;
	}

	public LoaderHelper(GoogleAccountCredential credential) {
		this.kind = 2;
		this.source = credential;
	}

	/**
	 * Returning true asks the HTTP library to retry the request. Because flag is set on the first
	 * 401, a second 401 returns false, as does any other status.
	 */
	@Override
	public boolean handleResponse(HttpRequest request, HttpResponse response, boolean supportsRetry) {
		if (response.getStatusCode() == 401 && !this.flag) {
			this.flag = true;
			Context context = ((GoogleAccountCredential) this.source).context;
			String token = (String) this.value;
			int i = GoogleAuthUtil.version;
			// Invalidating the rejected token means the retried request's intercept does not get
			// that same cached token back from the account manager.
			AccountManager.get(context).invalidateAuthToken("com.google", token);
			return true;
		}
		return false;
	}

	/**
	 * Runs for each value the observed data emits; flag then records that at least one result has
	 * reached the callbacks.
	 */
	@Override
	public void onChanged(Object data) {
		LoaderCallbacks loaderCallbacks = (LoaderCallbacks) this.source;
		loaderCallbacks.onLoadFinished((AsyncLoader) this.value, data);
		this.flag = true;
	}

	/**
	 * Creates the deque on first use under the same lock that notifyListeners drains it with, so a
	 * listener added during a drain is not lost.
	 */
	public void addListener(OnCompleteListener listener) {
		synchronized (this.value) {
			if (((ArrayDeque)this.source) == null) {
				this.source = new ArrayDeque();
			}
			((ArrayDeque)this.source).add(listener);
		}
	}

	/**
	 * flag marks a drain in progress, so a second caller, or a listener calling back in, returns
	 * at once. The running drain polls until the deque is empty, so it also delivers listeners
	 * added meanwhile. With no deque yet, nothing happens.
	 */
	public void notifyListeners(Task task) {
		synchronized (this.value) {
			if (((ArrayDeque)this.source) != null) {
				if (this.flag) {
					return;
				}
				this.flag = true;
			} else {
				return;
			}
		}
		while (true) {
			OnCompleteListener listener;
			synchronized (this.value) {
				listener = (OnCompleteListener) ((ArrayDeque)this.source).poll();
				if (listener == null) {
					// Clearing flag in the same locked step that found the deque empty lets the
					// next call start a new drain.
					this.flag = false;
					return;
				}
			}
			// Each listener is removed before it runs and is called outside the lock, so it may
			// call addListener; each is notified once, in the order added.
			listener.onComplete(task);
		}
	}

	/**
	 * Matches the column by name and returns true when it has filled the view itself, false to
	 * leave the column to default binding, as for unknown columns. A column missing from the
	 * cursor has index -1 and never matches a real column.
	 */
	@Override
	public boolean bindView(View view, Cursor cursor, int columnIndex) {
		boolean miles = this.flag;
		int indexMonth = cursor.getColumnIndex("Month");
		Activity activity = (Activity) this.value;
		if (columnIndex == indexMonth) {
			int month = cursor.getInt(columnIndex);
			// Year comes from the same row, so formatMonthYear gets both parts of the date
			// together.
			int year = cursor.getInt(cursor.getColumnIndex("Year"));
			String monthYear = StringUtils.formatMonthYear(month, year, activity);
			((TextView) view).setText(monthYear);
			return true;
		}
		if (columnIndex == cursor.getColumnIndex(AppDatabase.COLUMN_SERVICE_YEAR)) {
			String text = StringUtils.formatString(R.string.com_serviceYear, String.valueOf(cursor.getInt(columnIndex)), activity);
			((TextView) view).setText(text);
			return true;
		}
		if (columnIndex == cursor.getColumnIndex("Hours")) {
			String label = activity.getString(R.string.rpt_time_hour_2_plural);
			int hours = cursor.getInt(columnIndex);
			// The row's Minutes value is combined with Hours in one TimeSpan so the cell shows
			// both.
			int minutes = cursor.getInt(cursor.getColumnIndex("Minutes"));
			TimeSpan time = new TimeSpan(hours, minutes, 0, 0);
			PublisherReportFragment.bindTextCell(activity, view, time, false, label);
			return true;
		}
		if (columnIndex == cursor.getColumnIndex("HoursLDC")) {
			int indexNotes = cursor.getColumnIndex("AANotes");
			PublisherReportFragment.bindIntCell(activity, view, cursor, columnIndex, indexNotes, R.string.rpt_ApprovedAssignments_short);
			return true;
		}
		if (columnIndex == cursor.getColumnIndex("TSHours")) {
			int indexNotes = cursor.getColumnIndex("TSNotes");
			PublisherReportFragment.bindIntCell(activity, view, cursor, columnIndex, indexNotes, R.string.rpt_TheocraticSchool_short);
			return true;
		}
		if (columnIndex == cursor.getColumnIndex("Minutes")) {
			PublisherReportFragment.bindTotalHoursCell(activity, view, cursor, columnIndex);
			return true;
		}
		if (columnIndex == cursor.getColumnIndex("Miles")) {
			// flag, the distance setting from the constructor, picks between two labels.
			PublisherReportFragment.bindCountFromCursor(activity, view, cursor, columnIndex, miles ? R.string.Miles_list : R.string.Km_list);
			return true;
		}
		if (columnIndex == cursor.getColumnIndex("Placements")) {
			PublisherReportFragment.bindCountFromCursor(activity, view, cursor, columnIndex, R.string.Placements_list);
			return true;
		}
		if (columnIndex == cursor.getColumnIndex("Video")) {
			PublisherReportFragment.bindCountFromCursor(activity, view, cursor, columnIndex, R.string.Video_list);
			return true;
		}
		if (columnIndex == cursor.getColumnIndex("ReturnVisits")) {
			PublisherReportFragment.bindCountFromCursor(activity, view, cursor, columnIndex, R.string.ReturnVisits_list);
			return true;
		}
		if (columnIndex == cursor.getColumnIndex("BibleStudies")) {
			PublisherReportFragment.bindCountFromCursor(activity, view, cursor, columnIndex, R.string.BibleStudies_list);
			return true;
		}
		if (columnIndex == cursor.getColumnIndex("BibleStudies2")) {
			PublisherReportFragment.bindCountCell(activity, view, cursor.getInt(columnIndex), (String) this.source);
			return true;
		}
		if (columnIndex == cursor.getColumnIndex("Notes")) {
			// It returns false so the note text is still bound by default.
			view.setVisibility(!StringUtils.isEmpty(cursor.getString(columnIndex)) ? View.VISIBLE : View.GONE);
			return false;
		}
		if (columnIndex == cursor.getColumnIndex("PioneerReport")) {
			PublisherReportFragment.bindHoursCell(activity, view, cursor, columnIndex);
			return true;
		}
		// Only toggles visibility: hidden for 0 and shown otherwise. Returning true keeps default
		// binding from writing into the view.
		if (columnIndex == cursor.getColumnIndex("OtherCongregation")) {
			view.setVisibility(cursor.getInt(columnIndex) == 0 ? View.GONE : View.VISIBLE);
			return true;
		}
		return false;
	}

	/**
	 * Auth failures are rethrown as IOException subclasses because the interceptor contract throws
	 * IOException. The more specific catch clauses come first so each failure keeps its own type.
	 */
	@Override
	public void intercept(HttpRequest request) throws GoogleAuthIOException {
		try {
			if (false) {
				throw (GooglePlayServicesAvailabilityException) null;
			}
			// A token is fetched for every request and kept so handleResponse can invalidate
			// that exact token.
			this.value = ((GoogleAccountCredential) this.source).getToken();
			request.getHeaders().setAuthorization("Bearer " + ((String)this.value));
			return;
		} catch (GooglePlayServicesAvailabilityException e) {
			throw new GooglePlayServicesAvailabilityIOException(e);
		} catch (UserRecoverableAuthException e) {
			throw new UserRecoverableAuthIOException(e);
		} catch (GoogleAuthException e) {
			throw new GoogleAuthIOException(e);
		}
	}

	/**
	 * value is a month offset from the start date, and the cast truncates, so 2.7 adds 2 months.
	 * Months are added to the object returned by copy() rather than to the start date itself. With
	 * flag set, a name longer than three characters is cut, e.g. September becomes Sep.
	 */
	@Override
	public String getFormattedValue(float value, AxisBase axisBase) {
		DateValue date = ((DateValue)this.source).copy();
		date.addMonths((int) value);
		String monthName = StringUtils.getMonthName((Context) this.value, date.month);
		if (this.flag && monthName.length() > 3) {
			monthName = monthName.substring(0, 3);
		}
		return monthName;
	}

	/**
	 * Kind 0 reports as its callbacks, so the loader observer is identified by them; every other
	 * kind uses Object.toString.
	 */
	@Override
	public String toString() {
		if (this.kind != 0) {
			return super.toString();
		}
		return ((LoaderCallbacks) this.source).toString();
	}
}
