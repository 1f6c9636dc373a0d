/*
 * Negative-button handler for SmartTransferDialog that hides the soft keyboard using the window
 * token of the dialog's focused view, then cancels the dialog without queuing the market command.
 */
package com.taldavik.tb.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.taldavik.tb.datahandler.TravianInfo;

class SmartTransferCancelListener implements DialogInterface.OnClickListener 
{
	final SmartTransferDialog owner;
	
	SmartTransferCancelListener(SmartTransferDialog owner) 
	{
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) 
	{
		InputMethodManager imm = 
			(InputMethodManager) TravianInfo.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		imm.hideSoftInputFromWindow(
			owner.dialog.getCurrentFocus().getWindowToken(),
			InputMethodManager.HIDE_NOT_ALWAYS);
		
		dialog.cancel();
	}
}
