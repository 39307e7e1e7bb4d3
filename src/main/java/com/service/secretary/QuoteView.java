package com.service.secretary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The button that adds a report from the publisher's reports tab; it shows only while that tab
 * is active.
 */
public class QuoteView extends Button {

	public QuoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setActive(boolean active) {
		setVisibility(active ? VISIBLE : GONE);
	}
}
