package com.taldavik.tb.dialog;

import com.taldavik.wheel.WheelView;

/**
 * Keeps targetLevel in step with the level wheel.
 */
class FieldsAutoBuildWheelListener implements com.taldavik.wheel.WheelListener {

	final FieldsAutoBuildDialog host;

	FieldsAutoBuildWheelListener(FieldsAutoBuildDialog host) {
		this.host = host;
	}

	@Override
	public void onChanged(WheelView sender, int oldValue, int newValue) {
		// Stores one more than the wheel value, e.g. 0 gives 1.
		host.targetLevel = newValue + 1;
	}
}
