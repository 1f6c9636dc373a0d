package com.taldavik.tb.dialog;

import com.taldavik.wheel.WheelListener;
import com.taldavik.wheel.WheelView;

/**
 * Uses the wheel index directly into the array passed as levels, so wheel entries must line up
 * with that array's indices.
 */
class BuildTypeChangeListener implements WheelListener {
	final BuildDialog owner;
	final int[] levels;

	BuildTypeChangeListener(BuildDialog owner, int[] levels) {
		this.owner = owner;
		this.levels = levels;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		owner.buildingType = levels[newValue];
	}
}
