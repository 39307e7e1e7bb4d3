package com.service.secretary;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;

import app.report.PlacementCallback;
import app.ui2.EditTextWatcher;

/**
 * A counter of the service report (hours, minutes, placements, videos, return visits, studies): a
 * tap adds one; PlacementClickListener and PlacementLongClickListener give its buttons one less,
 * ten more and clearing. Empty reads as 0. placementCallback hears of each change.
 */
public class EditPlacement extends EditText {
	public PlacementCallback placementCallback;
	public boolean allowNegative;
	public boolean allowZero;

	public EditPlacement(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		setGravity(Gravity.CENTER);
		// counted by taps, so a tap does not open the keyboard
		setFocusableInTouchMode(false);
		addTextChangedListener(new EditTextWatcher(this, 3));
	}

	@Override
	public boolean performClick() {
		if (isEnabled()) {
			setValue(getValue() + 1);
		}
		return super.performClick();
	}

	/**
	 * The buttons of its row follow it.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (getParent() instanceof ViewGroup) {
			ViewGroup row = (ViewGroup) getParent();
			for (int i = 0; i < row.getChildCount(); i++) {
				if (row.getChildAt(i) != this) {
					row.getChildAt(i).setEnabled(enabled);
				}
			}
		}
	}

	public int getValue() {
		try {
			return Integer.parseInt(getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setValue(int value) {
		setText(String.valueOf(value));
	}

	public void clear() {
		setText("");
	}
}
