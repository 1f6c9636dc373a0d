/*
 * Negative-button handler that cancels the upgrade-level dialog, leaving the owner's level as last
 * set.
 */
package com.taldavik.tb.dialog;

import android.content.DialogInterface;

class UpgradeLevelCancelListener implements DialogInterface.OnClickListener 
{
	final UpgradeLevelDialog owner;
	
	UpgradeLevelCancelListener(UpgradeLevelDialog owner) 
	{
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.cancel();
	}
}
