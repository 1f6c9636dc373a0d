package com.taldavik.popup;

import android.view.animation.Interpolator;

/**
 * The rail animation's curve: runs a little past the end and settles back.
 */
class QuickBarInterpolator implements Interpolator {
	QuickBarInterpolator(QuickBarPopup popup) {
	}

	@Override
	public float getInterpolation(float t) {
		t -= 1f;
		return t * t * (2.5f * t + 1.5f) + 1f;
	}
}
