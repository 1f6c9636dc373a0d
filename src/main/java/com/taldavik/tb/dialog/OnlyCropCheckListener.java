/*
 * Mirror of the no-crop handler: checking only-crop first unchecks no-crop, which fires that box's
 * listener to clear bNoCrop, so the two flags are not left set together.
 */
package com.taldavik.tb.dialog;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class OnlyCropCheckListener implements CompoundButton.OnCheckedChangeListener 
{
	final SmartTransferDialog owner;
	final CheckBox otherBox;
	
	OnlyCropCheckListener(SmartTransferDialog owner, CheckBox otherBox) 
	{
		this.owner = owner;
		this.otherBox = otherBox;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean bOnlyCrop) 
	{
		if (bOnlyCrop && otherBox.isChecked())
			otherBox.setChecked(false);
		owner.marketCmd.bOnlyCrop = bOnlyCrop;
		owner.refreshResourceTexts();
		
	}

}
