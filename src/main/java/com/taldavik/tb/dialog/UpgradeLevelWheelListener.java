/*
 * Converts the wheel index back to a level, matching the adapter's start of armouryLevel+1;
 * armouryLevel 3 with index 2 gives level 6.
 */
package com.taldavik.tb.dialog;

import com.taldavik.tb.command_ui.CustMilitaryCmd;
import com.taldavik.wheel.WheelListener;
import com.taldavik.wheel.WheelView;

class UpgradeLevelWheelListener implements WheelListener 
{
	final UpgradeLevelDialog owner;
	final CustMilitaryCmd cmd;
	
	UpgradeLevelWheelListener(UpgradeLevelDialog owner, CustMilitaryCmd cmd) 
	{
		this.owner = owner;
		this.cmd = cmd;
	}

	@Override
	public void onChanged(WheelView wheel, int previousIndex, int newIndex) 
	{
		owner.level = cmd.armouryLevel+ newIndex + 1;		
	}

}
