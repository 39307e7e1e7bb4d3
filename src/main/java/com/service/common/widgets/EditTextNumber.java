package com.service.common.widgets;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import app.ui.NumberInputListener;

/**
 * A whole number field; listener, when set, is told when an edited value is left.
 */
public class EditTextNumber extends EditText {
	public static int mode;
	public boolean changed;
	public NumberInputListener listener;

	public EditTextNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	/**
	 * The number typed; 0 for an empty or unreadable text.
	 */
	public int getValue() {
		try {
			return Integer.parseInt(getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
