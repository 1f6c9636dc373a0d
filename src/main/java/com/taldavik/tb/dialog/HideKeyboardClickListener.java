package com.taldavik.tb.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.taldavik.tb.datahandler.TravianInfo;

/**
 * Button listener that hides the soft keyboard before cancelling the transfer dialog.
 */
class HideKeyboardClickListener implements android.content.DialogInterface.OnClickListener {

	final TransferDialog host;

	HideKeyboardClickListener(TransferDialog host) {
		this.host = host;
	}

	/**
	 * The keyboard is hidden using the window token of the dialog's focused view.
	 */
	public void onClick(DialogInterface dialog, int which) {
		((InputMethodManager) TravianInfo.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(host.dialog
				.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		dialog.cancel();
	}
}
