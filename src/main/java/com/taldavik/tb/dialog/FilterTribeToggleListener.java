/*
 * Mirrors the tribe checkbox into bTribe and enables the tribe spinner to match; the spinner is
 * made clickable on every toggle, checked or not.
 */
package com.taldavik.tb.dialog;

import android.widget.CompoundButton;

class FilterTribeToggleListener implements CompoundButton.OnCheckedChangeListener 
{
	final FilterDialog owner;
	
	FilterTribeToggleListener(FilterDialog owner) 
	{
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean bTribe) 
	{
		owner.filter.bTribe = bTribe;
		owner.tribeSpinner.setEnabled(owner.filter.bTribe);
		owner.tribeSpinner.setClickable(true);
	}

}
