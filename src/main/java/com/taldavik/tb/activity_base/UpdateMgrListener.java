package com.taldavik.tb.activity_base;

import com.taldavik.tb.alert.UpdateFlag;
import com.taldavik.tb.alert.ViewUpdater;

import java.util.ArrayList;

/**
 * Sends update batches to the activity's loadItems. ViewUpdater decides when that happens.
 */
class UpdateMgrListener extends ViewUpdater {
	final UpdateMgrActivity activity;

	UpdateMgrListener(UpdateMgrActivity updateMgrActivity) {
		this.activity = updateMgrActivity;
	}

	@Override
	public void onUpdate(ArrayList<UpdateFlag> updateFlags) {
		this.activity.loadItems(updateFlags);
	}
}
