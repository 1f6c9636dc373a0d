package com.taldavik.tb.dialog;

import android.view.KeyEvent;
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
		// 6 is EditorInfo.IME_ACTION_DONE; every other editor action is ignored.
		if (actionId == 6) {
			host.confirm();
		}
		// Returns true for every action, so the event counts as handled even when nothing was
		// done.
		return true;
	}
}
