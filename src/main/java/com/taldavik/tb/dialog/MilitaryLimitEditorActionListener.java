/*
 * Calls the owner's applyLimits when the keyboard's Done action fires, and reports every editor
 * action as handled.
 */
package com.taldavik.tb.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class MilitaryLimitEditorActionListener implements TextView.OnEditorActionListener {
	final MilitaryLimitDialog owner;

	MilitaryLimitEditorActionListener(MilitaryLimitDialog owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			owner.applyLimits();
		}
		// Returns true for every action, consuming non-Done actions as well.
		return true;
	}
}
