package com.taldavik.tb.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

/**
 * Submits the transfer dialog when the soft keyboard's Done action fires.
 */
class DoneActionListener implements OnEditorActionListener {

	final TransferDialog host;

	DoneActionListener(TransferDialog host) {
		this.host = host;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Every editor action other than Done is ignored.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			host.confirm();
		}
		// Returns true for every action, so the event counts as handled even when nothing was
		// done.
		return true;
	}
}
