package com.taldavik.tb.activity_base;

import com.taldavik.tb.alert.UpdateFlag;
import com.taldavik.tb.alert.ViewUpdater;

import java.util.ArrayList;

/**
 * Sends update batches to the preference activity's handleUpdate, as UpdateMgrListener does.
 */
class PreferenceUpdateListener extends ViewUpdater {
	final UpdateMgrPreferenceActivity activity;

	PreferenceUpdateListener(UpdateMgrPreferenceActivity updateMgrPreferenceActivity) {
		this.activity = updateMgrPreferenceActivity;
	}

	@Override
	public void onUpdate(ArrayList<UpdateFlag> updateFlags) {
		this.activity.handleUpdate(updateFlags);
	}
}
