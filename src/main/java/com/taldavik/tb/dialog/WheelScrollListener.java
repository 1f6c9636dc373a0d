/*
 * Wheel change listener for ListDialog; it records the wheel's new position as the owner's
 * selectedIndex, which the confirm listener later reads.
 */
package com.taldavik.tb.dialog;

import com.taldavik.wheel.WheelListener;
import com.taldavik.wheel.WheelView;

class WheelScrollListener implements WheelListener {
    final ListDialog owner;

    WheelScrollListener(ListDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        owner.selectedIndex = newValue;
    }
}
