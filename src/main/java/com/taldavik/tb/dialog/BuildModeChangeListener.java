/*
 * Reacts to the upgrade/demolish radio choice. It resets the owner's mode and level and gives the
 * level wheel a new adapter whose range fits that mode.
 */
package com.taldavik.tb.dialog;

import android.widget.RadioGroup;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustBuildCmd;
import com.taldavik.tb.data.SiteInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.wheel.NumericWheelAdapter;
import com.taldavik.wheel.WheelView;

class BuildModeChangeListener implements
		RadioGroup.OnCheckedChangeListener {
	final BuildDialog owner;
	final SiteInfo siteInfo;
	final WheelView wheel;
	final VillageData data;

	BuildModeChangeListener(BuildDialog owner, SiteInfo siteInfo,
			WheelView wheel, VillageData data) {
		this.owner = owner;
		this.siteInfo = siteInfo;
		this.wheel = wheel;
		this.data = data;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Upgrade: the level resets to the wheel's first entry, planned level plus one, and the
		// wheel runs up to the maximum level for this gid.
		if (checkedId == R.id.RadioButton_Upgrade) {
			owner.mode = CustBuildCmd.TYPE_UPGRADE;
			owner.level = siteInfo.getUpgradeLevel() + 1;
			// change the level wheel
			wheel.setAdapter(new NumericWheelAdapter(
					siteInfo.getUpgradeLevel() + 1,
					data.getMaxLevel(siteInfo.getGid()), "%2d"));
		} else {
			// Demolish: level 0 matches the first entry of a wheel running from 0 to planned level
			// minus one, e.g. planned level 5 gives 0 to 4.
			owner.mode = CustBuildCmd.TYPE_DEMOLISH;
			owner.level = 0;
			// change the level wheel
			wheel.setAdapter(new NumericWheelAdapter(
					0, siteInfo.getUpgradeLevel() -1, "%2d"));
		}
	}
}
