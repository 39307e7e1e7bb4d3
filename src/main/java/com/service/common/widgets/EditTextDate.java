package com.service.common.widgets;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.service.common.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.ui.DateValue;
import app.ui2.DateKeyListener;
import events.ClickListener;

/**
 * A date field: the date is typed in the device's order of day, month and a four-digit year, or
 * chosen with the date picker of its picker button. date holds what the text read last; an empty
 * text is an empty date.
 */
public class EditTextDate extends EditText {
	public static int mode;
	public boolean changed;
	public DateValue date = new DateValue(0, 0, 0);
	public View pickerButton;
	/**
	 * The view that takes the focus when the date is cleared, so the field does not reopen for
	 * typing.
	 */
	public View focusView;

	public EditTextDate(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
		setOnKeyListener(new DateKeyListener(this));
	}

	/**
	 * The button beside the field that opens the date picker.
	 */
	public void setPickerButton(View button) {
		pickerButton = button;
		focusView = button;
		button.setOnClickListener(new ClickListener(this));
	}

	public SimpleDateFormat getFormat() {
		Locale locale = Locale.getDefault();
		SimpleDateFormat format = new SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(locale, "ddMMyyyy"), locale);
		format.setLenient(false);
		return format;
	}

	public boolean validate() {
		return validate(false, false);
	}

	/**
	 * Reads the text into date; false when it is no date, or empty and required. showError puts
	 * the reason on the field.
	 */
	public boolean validate(boolean showError, boolean required) {
		String text = getText().toString().trim();
		date = new DateValue(0, 0, 0);
		int error = 0;
		if (text.length() == 0) {
			error = required ? R.string.com_Required : 0;
		} else {
			ParsePosition position = new ParsePosition(0);
			Date parsed = getFormat().parse(text, position);
			Calendar calendar = Calendar.getInstance();
			if (parsed != null) {
				calendar.setTime(parsed);
			}
			// the whole text must be read, and the year must have its four digits
			if (parsed == null || position.getIndex() < text.length() || calendar.get(Calendar.YEAR) < 1000) {
				error = R.string.com_Invalid;
			} else {
				date = new DateValue(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			}
		}
		if (error != 0 && showError) {
			setError(getContext().getString(error));
		}
		return error == 0;
	}

	public boolean hasValue() {
		return getText().length() > 0;
	}

	public boolean isEmpty() {
		return getDate().isEmpty();
	}

	/**
	 * The date of the text; an unreadable text gives an empty date.
	 */
	public DateValue getDate() {
		validate();
		return date;
	}

	public void setDate(DateValue value) {
		date = value != null ? value.copy() : new DateValue(0, 0, 0);
		updateText();
	}

	/**
	 * Shows date in the field's format.
	 */
	public void updateText() {
		if (date.isEmpty()) {
			setText("");
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.set(date.year, date.month, Math.max(date.day, 1));
			setText(getFormat().format(calendar.getTime()));
		}
		setError(null);
	}

	public void clear() {
		setDate(null);
	}

	/**
	 * An empty field about to be typed in shows the order it expects.
	 */
	public void prepareEditing() {
		setHint(getFormat().toLocalizedPattern());
	}

	public void handleInvalid() {
		setError(getContext().getString(R.string.com_Invalid));
	}

	/**
	 * The text as shown, for sharing.
	 */
	@Override
	public String toString() {
		return getText().toString();
	}
}
