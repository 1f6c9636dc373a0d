/*
 * Positive-button handler that hands all its work to SmartTransferDialog.confirm, which reads the
 * form and queues the market command.
 */
package com.taldavik.tb.dialog;

import android.content.DialogInterface;

class SmartTransferConfirmListener 
	implements 
		DialogInterface.OnClickListener 
{
	final SmartTransferDialog owner;
	
	SmartTransferConfirmListener(SmartTransferDialog owner) 
	{
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) 
	{
		owner.confirm();
	}
}
