package com.service.secretary;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.callback.ResultHandler;
import app.report.AppDatabase;
import app.report.SummaryItemView;
import app.sheet.S10Summary;
import app.ui.DateValue;
import app.util.ErrorLogger;

/**
 * The congregation analysis (S-10) card: the service year, its publishers and meeting averages,
 * and notes on what is still missing.
 */
public final class CardS10 extends SummaryItemView {
	public S10Summary summary;
	public TextView periodText;
	public TextView totalText;
	public TextView firstCountText;
	public TextView secondCountText;
	public TextView thirdCountText;
	public TextView fourthCountText;
	public TextView fifthCountText;
	public TextView firstAverageText;
	public TextView secondAverageText;
	public TextView firstNoteView;
	public TextView secondNoteView;

	public CardS10(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = findViewById(R.id.card_title);
		periodText = findViewById(R.id.s10_period);
		totalText = findViewById(R.id.s10_total);
		firstCountText = findViewById(R.id.s10_first_count);
		secondCountText = findViewById(R.id.s10_second_count);
		thirdCountText = findViewById(R.id.s10_third_count);
		fourthCountText = findViewById(R.id.s10_fourth_count);
		fifthCountText = findViewById(R.id.s10_fifth_count);
		firstAverageText = findViewById(R.id.s10_first_average);
		secondAverageText = findViewById(R.id.s10_second_average);
		firstNoteView = findViewById(R.id.s10_first_note);
		secondNoteView = findViewById(R.id.s10_second_note);
	}

	/**
	 * The service year the card shows, up to the month its figures count to (period 7).
	 */
	public DateValue getDate() {
		return summary.period;
	}

	/**
	 * Notes under the figures: without meeting attendance the second note shows at once; the
	 * months of the service year that are over but not closed are counted in the background and
	 * handed to the handler.
	 */
	public static void loadDetails(final Context context, S10Summary summary, final ResultHandler handler) {
		CardS10 card = (CardS10) handler.target;
		card.secondNoteView.setVisibility(summary.weekendAverage == null && summary.midweekAverage == null ? View.VISIBLE : View.GONE);
		final DateValue first = new DateValue(summary.period.serviceYear(), 8, 1);
		final Handler main = new Handler(Looper.getMainLooper());
		AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
			AppDatabase db = new AppDatabase(context, true);
			try {
				db.open();
				final int open = db.countOpenMonths(first, 12);
				main.post(() -> handler.onResult(open));
			} catch (Exception e) {
				ErrorLogger.log(e);
			} finally {
				db.close();
			}
		});
	}
}
