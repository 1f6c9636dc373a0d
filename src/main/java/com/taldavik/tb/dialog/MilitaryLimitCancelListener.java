/*
 * Handles cancel in the military limit dialog. It calls setDialogShowing with true, hides the soft
 * keyboard using the focused view's window token, then cancels.
 */
package com.taldavik.tb.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.helpers.AppUtils;

class MilitaryLimitCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final MilitaryLimitDialog owner;

	MilitaryLimitCancelListener(MilitaryLimitDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// The OK path makes the same setDialogShowing(true) call before it dismisses.
		AppUtils.setDialogShowing(dialogInterface,true);
		InputMethodManager imm = (InputMethodManager) TravianInfo
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		// The window token comes from getCurrentFocus(), so a view in the dialog must hold focus
		// when this runs.
		imm.hideSoftInputFromWindow(owner.dialog.getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		dialogInterface.cancel();
	}
}
