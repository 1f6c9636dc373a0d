package com.taldavik.tb.extension;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that selects its whole text on focus, so typing replaces the old number.
 */
public class NumberEditText extends EditText {

	/**
	 * Only the XML-inflation constructor exists, so this view is created from a layout.
	 */
	public NumberEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnFocusChangeListener(new SelectAllOnFocusListener(this));
	}
}
