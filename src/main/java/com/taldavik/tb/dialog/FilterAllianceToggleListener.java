package com.taldavik.tb.dialog;

import android.widget.CompoundButton;

class FilterAllianceToggleListener implements CompoundButton.OnCheckedChangeListener {
	
	final FilterDialog owner;
	
	FilterAllianceToggleListener(FilterDialog owner) 
	{
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean bAlliance) {
		owner.filter.bAlliance = bAlliance;
		owner.allianceEdit.setEnabled(owner.filter.bAlliance);
		// Checking the alliance filter clears and disables the exclude-own-alliance box;
		// unchecking enables it again.
		if (bAlliance) {
			owner.excludeOwnAllianceBox.setChecked(false);
		}
		owner.excludeOwnAllianceBox.setEnabled(!bAlliance);
	}

}
