package com.taldavik.tb.dialog;

import android.widget.RadioGroup;

import com.taldavik.tb.R;

/**
 * Maps the checked resource radio button to resType; FieldsAutoBuildConfirmListener uses 61 and 62 to
 * filter sites.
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
			host.resType = 60;
			break;

		case R.id.RadioButton_Exclude_Crop:
			host.resType = 61;
			break;

		case R.id.RadioButton_Only_Crop:
			host.resType = 62;
			break;
		}
	}
}
