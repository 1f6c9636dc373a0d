/*
 * Button handler for SearchDialog that hides the soft keyboard from the view that has focus in the
 * owner's dialog, then cancels the dialog.
 */
package com.taldavik.tb.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.taldavik.tb.datahandler.TravianInfo;

class HideKeyboardListener implements 
		DialogInterface.OnClickListener 
{
	final SearchDialog owner;
	
	HideKeyboardListener(SearchDialog owner) 
	{
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) 
	{
		InputMethodManager imm = 
			(InputMethodManager) TravianInfo.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	
		 imm.hideSoftInputFromWindow(
			 owner.dialog.getCurrentFocus()
				 .getWindowToken(),
				 InputMethodManager.HIDE_NOT_ALWAYS);
		 // The keyboard is hidden before cancelling, while the dialog still has a focused view to
		 // supply the window token.
		 dialog.cancel();

	}

}
