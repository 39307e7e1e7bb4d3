package com.service.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.text.StringUtils;
import app.ui2.ContactLongClickListener;

/**
 * One way to reach a person, a phone number or an e-mail address, shown under its label; a long
 * press copies it.
 */
public class TextViewContact extends TextView {
	public String value;
	public String label;
	public boolean isEmail;

	public TextViewContact(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnLongClickListener(new ContactLongClickListener(this, context));
	}

	public void setContact(String label, String value, boolean isEmail) {
		this.label = label;
		this.value = value;
		this.isEmail = isEmail;
		setText(StringUtils.formatField(getContext(), label, value));
	}
}
