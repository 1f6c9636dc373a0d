package com.taldavik.tb.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.taldavik.tb.datahandler.TravianInfo;

class FarmListImportCancelListener implements DialogInterface.OnClickListener {
	final FarmListImportDialog dialog;
	FarmListImportCancelListener(FarmListImportDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		InputMethodManager imm = (InputMethodManager)TravianInfo.getContext().getSystemService(
			    Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus() must be non-null here, or getWindowToken throws a
		// NullPointerException. The keyboard is hidden before cancelling.
		imm.hideSoftInputFromWindow(dialog.dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		dialogInterface.cancel();
	}
}
