/*
 * Mirrors the player checkbox into the filter's bPlayer flag and enables the player name field
 * only while the box is checked.
 */
package com.taldavik.tb.dialog;

import android.widget.CompoundButton;

class FilterPlayerToggleListener implements CompoundButton.OnCheckedChangeListener 
{
	final FilterDialog owner;
	
	FilterPlayerToggleListener(FilterDialog owner) 
	{
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean bPlayer) 
	{
		owner.filter.bPlayer = bPlayer;
		owner.playerEdit.setEnabled(owner.filter.bPlayer);
	}

}
