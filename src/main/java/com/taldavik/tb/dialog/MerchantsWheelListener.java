/*
 * Stores the chosen merchant count in the market command and refreshes the resource preview; wheel
 * index 0 means one merchant, and index 4 means five.
 */
package com.taldavik.tb.dialog;

import com.taldavik.wheel.WheelListener;
import com.taldavik.wheel.WheelView;

class MerchantsWheelListener implements WheelListener 
{
	final SmartTransferDialog owner;
	
	MerchantsWheelListener(SmartTransferDialog owner) 
	{
		this.owner = owner;
	}

	@Override
	public void onChanged(WheelView wheel, int previousIndex, int newIndex) 
	{
		owner.marketCmd.merchants = newIndex + 1;
		owner.refreshResourceTexts();
	}

}
