package com.service.common.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

/**
 * Toolbar that can hide its title while a spinner stands in its place.
 */
public class MyToolbar extends Toolbar {
	public CharSequence hiddenTitle;

	public MyToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDisplayShowTitleEnabled(boolean show) {
		if (show) {
			if (hiddenTitle != null) {
				setTitle(hiddenTitle);
				hiddenTitle = null;
			}
		} else if (getTitle() != null) {
			hiddenTitle = getTitle();
			setTitle(null);
		}
	}
}
