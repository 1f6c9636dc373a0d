/*
 * Mirrors the type checkbox into bType and enables the type spinner to match, marking it clickable
 * whether checked or unchecked.
 */
package com.taldavik.tb.dialog;

import android.widget.CompoundButton;

class FilterTypeToggleListener implements CompoundButton.OnCheckedChangeListener 
{
	final FilterDialog owner;
	
	FilterTypeToggleListener(FilterDialog owner) 
	{
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean bType) 
	{
		owner.filter.bType = bType;
		owner.typeSpinner.setEnabled(owner.filter.bType);
		owner.typeSpinner.setClickable(true);
	}

}
