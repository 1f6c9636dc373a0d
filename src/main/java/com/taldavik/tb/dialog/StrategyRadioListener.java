/*
 * Sets the market command's strategy from the checked radio button: either the source lower limit
 * or the destination upper limit. An unrecognised id leaves the strategy unchanged, yet the
 * resource preview is recomputed after every change either way.
 */
package com.taldavik.tb.dialog;

import android.widget.RadioGroup;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustMarketCmd;

class StrategyRadioListener implements RadioGroup.OnCheckedChangeListener 
{
	final SmartTransferDialog owner;
	
	StrategyRadioListener(SmartTransferDialog owner) 
	{
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) 
	{
        switch (checkedId) 
		{
        case R.id.Radio_Balance_Src_LowerLimit:
        	owner.marketCmd.strategy = CustMarketCmd.STRATEGY_BALANCE_SRC_RES_LOWER_LIMIT;
        	break;
        case R.id.Radio_Balance_Dest_UpperLimit:
        	owner.marketCmd.strategy = CustMarketCmd.STRATEGY_BALANCE_DEST_RES_UPPER_LIMIT;
        	break;
        }
        owner.refreshResourceTexts();
		
	}

}
