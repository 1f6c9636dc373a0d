/*
 * Turns a level-wheel position back into a target level and stores it on the owning build dialog,
 * choosing the mapping by the owner's current mode.
 */
package com.taldavik.tb.dialog;

import com.taldavik.tb.command_ui.CustBuildCmd;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.wheel.WheelListener;
import com.taldavik.wheel.WheelView;

class BuildLevelChangeListener implements WheelListener {
	final BuildDialog owner;
	final VillageData data;

	BuildLevelChangeListener(BuildDialog owner, VillageData data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The upgrade wheel starts at planned level plus one, so position 0 with planned level 3
		// gives 4. The demolish wheel starts at 0, so its position is the level itself.
		if (owner.mode == CustBuildCmd.TYPE_UPGRADE)
			owner.level = data.siteInfo[owner.slot - 1]
					.getUpgradeLevel() + newValue + 1;
		else
			owner.level = newValue;
	}
}
