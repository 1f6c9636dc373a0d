/*
 * Closes the owning AccountEditDialog's dialog when the view it is attached to is clicked.
 */
package com.taldavik.tb.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener 
{
	final AccountEditDialog owner;
	
	DismissClickListener(AccountEditDialog owner) 
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) 
	{
		owner.dialog.dismiss();
	}

}
