/*
 * Keeps the small and great celebration boxes mutually exclusive and writes their states to the
 * village's celebration handler. Checking one clears the other in both the handler and the UI.
 * Nothing is written before a village is bound and ready.
 */
package com.taldavik.tb.ui;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.taldavik.tb.R;

class CelebrationCheckListener implements CompoundButton.OnCheckedChangeListener {
	final VillageSettingView settingsView;

	CelebrationCheckListener(VillageSettingView villageSettingView) {
		this.settingsView = villageSettingView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (! settingsView.activity.isVillageReady() || settingsView.village == null)
		{
			Toast.makeText(settingsView.activity, R.string.InitPrompt, Toast.LENGTH_SHORT).show();
			return;
		}
		if(buttonView.getId() == R.id.CheckBox_SmallCelebration)
		{
			// The box's own state is read instead of isChecked; both agree for the box that fired.
			settingsView.village.custCelebrationCmdHandler.bSmall = settingsView.smallCelebrationBox.isChecked();
			if(settingsView.village.custCelebrationCmdHandler.bSmall)
			{
				settingsView.village.custCelebrationCmdHandler.bGreat = false;
				// Unchecking the other box fires this listener again for that box, which then
				// stores false and, being unchecked, clears nothing further.
				settingsView.greatCelebrationBox.setChecked(false);
			}
		}
		if(buttonView.getId() == R.id.CheckBox_GreatCelebration)
		{
			settingsView.village.custCelebrationCmdHandler.bGreat = settingsView.greatCelebrationBox.isChecked();
			if(settingsView.village.custCelebrationCmdHandler.bGreat)
			{
				settingsView.village.custCelebrationCmdHandler.bSmall = false;
				settingsView.smallCelebrationBox.setChecked(false);
			}
		}				
	}        		
}
