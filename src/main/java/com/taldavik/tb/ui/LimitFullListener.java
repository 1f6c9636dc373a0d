/*
 * Stores the limit-full check box on the village's resource balance handler and then has the
 * handler update all its commands, but only once a village is bound and ready.
 */
package com.taldavik.tb.ui;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.taldavik.tb.R;

class LimitFullListener implements CompoundButton.OnCheckedChangeListener {

	final VillageSettingView settingsView;

	LimitFullListener(VillageSettingView villageSettingView) {
		this.settingsView = villageSettingView;
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		if (! settingsView.activity.isVillageReady() || settingsView.village == null)
		{
			Toast.makeText(settingsView.activity, R.string.InitPrompt, Toast.LENGTH_SHORT).show();
			return;
		}
		settingsView.village.custResBalanceCmdHandler.limitFull = isChecked;
		// The update follows the flag change so the commands see the new limit value.
		settingsView.village.custResBalanceCmdHandler.updateAll();
	}
}
