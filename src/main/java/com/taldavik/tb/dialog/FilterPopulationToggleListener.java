/*
 * Mirrors the population checkbox into the filter's bPopulation flag and enables the minimum and
 * maximum edit fields together, only while the box is checked.
 */
package com.taldavik.tb.dialog;

import android.widget.CompoundButton;

class FilterPopulationToggleListener implements CompoundButton.OnCheckedChangeListener 
{
	final FilterDialog owner;
	
	FilterPopulationToggleListener(FilterDialog owner) 
	{
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean bPopulation) 
	{
		owner.filter.bPopulation = bPopulation;
		owner.populationMinEdit.setEnabled(owner.filter.bPopulation);
		owner.populationMaxEdit.setEnabled(owner.filter.bPopulation);
	}

}
