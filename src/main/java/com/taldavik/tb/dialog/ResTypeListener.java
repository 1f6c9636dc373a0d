package com.taldavik.tb.dialog;

import android.widget.RadioGroup;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustBuildCmd;

/**
 * Maps the checked resource radio button to resType; FieldsAutoBuildConfirmListener uses
 * GID_EXCLUDE_CROP and GID_ONLY_CROP to filter sites.
 */
class ResTypeListener implements android.widget.RadioGroup.OnCheckedChangeListener {

	final FieldsAutoBuildDialog host;

	ResTypeListener(FieldsAutoBuildDialog host) {
		this.host = host;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id not listed here leaves resType unchanged.
		switch (checkedId) {
		case R.id.RadioButton_AllRes:
			host.resType = CustBuildCmd.GID_ALL_RES;
			break;

		case R.id.RadioButton_Exclude_Crop:
			host.resType = CustBuildCmd.GID_EXCLUDE_CROP;
			break;

		case R.id.RadioButton_Only_Crop:
			host.resType = CustBuildCmd.GID_ONLY_CROP;
			break;
		}
	}
}
