/*
 * Keeps the no-crop and only-crop boxes exclusive: checking no-crop unchecks the other box, whose
 * own listener then clears bOnlyCrop, before bNoCrop is stored and the preview recomputed.
 */
package com.taldavik.tb.dialog;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class NoCropCheckListener implements CompoundButton.OnCheckedChangeListener 
{
	final SmartTransferDialog owner;
	final CheckBox otherBox;
	
	NoCropCheckListener(SmartTransferDialog owner, CheckBox otherBox) 
	{
		this.owner = owner;
		this.otherBox = otherBox;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean bNoCrop) 
	{
		if (bNoCrop && otherBox.isChecked())
			otherBox.setChecked(false);
		owner.marketCmd.bNoCrop = bNoCrop;
		owner.refreshResourceTexts();
		
	}

}
