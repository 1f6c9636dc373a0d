package com.taldavik.tb.dialog;

import com.taldavik.wheel.WheelListener;
import com.taldavik.wheel.WheelView;

class AutoBuildWheelListener implements WheelListener {
	final AutoBuildDialog dialog;
	final int[] buildIds;

	AutoBuildWheelListener(AutoBuildDialog dialog, int[] buildIds) {
		this.dialog = dialog;
		this.buildIds = buildIds;
	}

	@Override
	public void onChanged(WheelView wheel, int oldnum, int newnum) {
		// newnum is used directly as an index into the unbuilt-id array, and the requirement list
		// is rebuilt for that id.
		dialog.selectedBuilding = buildIds[newnum];
		dialog.loadDepends(dialog.selectedBuilding);
	}
}
