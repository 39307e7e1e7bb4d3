package app.callback;

import android.view.View;
import android.widget.TextView;

import com.service.secretary.CardS10;
import com.service.secretary.R;

/**
 * Receives a background result for a view, by kind: 19 the S-10 card's notes (the number of
 * months of the service year that are not closed yet).
 */
public final class ResultHandler {
	public final int kind;
	public final Object target;

	public ResultHandler(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	public void onResult(Object result) {
		switch (kind) {
			case 19: {
				CardS10 card = (CardS10) target;
				int openMonths = (Integer) result;
				TextView note = card.firstNoteView;
				note.setText(card.context.getString(R.string.s10_months_open, openMonths));
				note.setVisibility(openMonths > 0 ? View.VISIBLE : View.GONE);
				break;
			}
		}
	}
}
