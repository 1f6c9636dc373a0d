/*
 * Negative-button handler for TroopTrainDialog that hides the soft keyboard using the token of the
 * dialog's focused view, then cancels the dialog, leaving the command's training slot as it was.
 */
package com.taldavik.tb.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.taldavik.tb.datahandler.TravianInfo;

class TroopTrainCancelListener implements DialogInterface.OnClickListener 
{
	final TroopTrainDialog owner;

	TroopTrainCancelListener(TroopTrainDialog owner) 
	{
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) 
	{
		InputMethodManager imm = (InputMethodManager) TravianInfo
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(owner.dialog.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

		dialog.cancel();
	}
	
}
