package com.taldavik.tb.extension;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Cuts an EditText's text back to maxLength characters as it changes.
 */
public class MaxLengthTextWatcher implements TextWatcher {

	private EditText editText;
	private int maxLength;

	public MaxLengthTextWatcher(EditText editText, int maxLength) {
		this.editText = editText;
		this.maxLength = maxLength;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The setText below fires this method again, but the length then equals maxLength and
		// nothing more happens.
		if (editText.getText().length() > maxLength) {
			editText.setText(editText.getText().subSequence(0, maxLength));
			// Puts the cursor at the end of the cut text, e.g. maxLength 5 with "1234567" pasted
			// leaves "12345" and the cursor at 5.
			editText.setSelection(maxLength, maxLength);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void afterTextChanged(Editable s) {
	}
}
