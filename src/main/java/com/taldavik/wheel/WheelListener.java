package com.taldavik.wheel;

/**
 * Told each time the current item of a WheelView changes; both values are 0-based item indexes.
 */
public interface WheelListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
