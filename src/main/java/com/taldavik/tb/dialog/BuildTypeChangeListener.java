package com.taldavik.tb.dialog;

import com.taldavik.wheel.WheelListener;
import com.taldavik.wheel.WheelView;

/**
 * Uses the wheel index directly into the array passed as buildingIds, so wheel entries must line
 * up with that array's indices.
 */
class BuildTypeChangeListener implements WheelListener {
	final BuildDialog owner;
	final int[] buildingIds;

	BuildTypeChangeListener(BuildDialog owner, int[] buildingIds) {
		this.owner = owner;
		this.buildingIds = buildingIds;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		owner.buildingType = buildingIds[newValue];
	}
}
