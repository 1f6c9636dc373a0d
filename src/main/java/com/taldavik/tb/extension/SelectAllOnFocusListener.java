package com.taldavik.tb.extension;

import android.text.Selection;
import android.view.View;
import android.widget.EditText;

/**
 * Selects the whole text of an EditText each time it gains focus.
 */
public class SelectAllOnFocusListener implements View.OnFocusChangeListener {

	EditText editText;

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			editText.selectAll();
			Selection.selectAll(editText.getText());
		}
	}

	public SelectAllOnFocusListener(EditText edit) {
		editText = edit;
		// The text is also selected once when the listener is attached.
		editText.selectAll();
	}
}
