/*
 * Dialog button handler that cancels the dialog that raised the click, leaving the filter
 * untouched.
 */
package com.taldavik.tb.dialog;

import android.content.DialogInterface;

class FilterCancelListener implements DialogInterface.OnClickListener 
{
	final FilterDialog owner;
	
	FilterCancelListener(FilterDialog owner) 
	{
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.cancel();
	}

}
