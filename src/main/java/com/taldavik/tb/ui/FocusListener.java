/*
 * Focus listener set on BuildingView; its callback does nothing with any focus change.
 */
package com.taldavik.tb.ui;

import android.view.View;

class FocusListener implements View.OnFocusChangeListener {
	final BuildingView outer;

	FocusListener(BuildingView buildingView) {
		outer = buildingView;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}
}
