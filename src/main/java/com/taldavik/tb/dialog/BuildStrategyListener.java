package com.taldavik.tb.dialog;

import android.widget.RadioGroup;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustBuildCmd;

/**
 * Maps the checked strategy radio button to the strategy code passed to CustBuildCmd.
 */
class BuildStrategyListener implements android.widget.RadioGroup.OnCheckedChangeListener {

	final FieldsAutoBuildDialog host;

	BuildStrategyListener(FieldsAutoBuildDialog host) {
		this.host = host;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id not listed here leaves the previous strategy unchanged.
		switch (checkedId) {
		case R.id.RadioButton_BasedLevel:
			host.strategy = CustBuildCmd.TYPE_BASED_LEVEL;
			break;

		case R.id.RadioButton_BasedProduct:
			host.strategy = CustBuildCmd.TYPE_BASED_PRODUCT;
			break;

		case R.id.RadioButton_BasedRes_LowLevel:
			host.strategy = CustBuildCmd.TYPE_BASED_RES_LOWLEVEL;
			break;

		case R.id.RadioButton_BasedRes_HighLevel:
			host.strategy = CustBuildCmd.TYPE_BASED_RES_HIGHLEVEL;
			break;
		}
	}
}
