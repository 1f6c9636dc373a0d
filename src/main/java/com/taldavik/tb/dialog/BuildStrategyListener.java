package com.taldavik.tb.dialog;

import android.widget.RadioGroup;

import com.taldavik.tb.R;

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
			host.strategy = 4;
			break;

		case R.id.RadioButton_BasedProduct:
			host.strategy = 5;
			break;

		case R.id.RadioButton_BasedRes_LowLevel:
			host.strategy = 6;
			break;

		case R.id.RadioButton_BasedRes_HighLevel:
			host.strategy = 7;
			break;
		}
	}
}
