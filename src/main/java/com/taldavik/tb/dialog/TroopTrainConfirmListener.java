/*
 * OK handler for TroopTrainDialog that writes the three edit fields into the slot of cmd.trainInfo
 * chosen by index and marks that slot to train. It then hides the keyboard, raises a view update
 * flag for the village and dismisses the dialog.
 */
package com.taldavik.tb.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.command_ui.CustMilitaryCmd;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.helpers.AppUtils;

class TroopTrainConfirmListener implements DialogInterface.OnClickListener 
{
	final TroopTrainDialog owner;
	final CustMilitaryCmd cmd;
	final int index;
	final VillageData village;
	
	TroopTrainConfirmListener(TroopTrainDialog owner, CustMilitaryCmd cmd, 
			  				  int index, VillageData village) 
	{
		this.owner = owner;
		this.cmd = cmd;
		this.index = index;
		this.village = village;
	}
	
	public void onClick(DialogInterface dialog, int which) 
	{
		// Nonempty text must be an integer. Any other text leaves the slot as it was.
		try {
			AppUtils.parseIntOrZero(owner.numberEdit.getText().toString());
			AppUtils.parseIntOrZero(owner.onceEdit.getText().toString());
			AppUtils.parseIntOrZero(owner.intervalEdit.getText().toString());
		} catch (NumberFormatException e) {
			Toast.makeText(TravianInfo.getContext(), R.string.WrongNumberFormat, Toast.LENGTH_SHORT).show();
			return;
		}

		// The trained counter restarts at 0 each time the slot is reconfigured.
		cmd.trainInfo[index].trained = 0;
			
		String total = owner.numberEdit.getText().toString();
		// An empty field stores 0 rather than keeping the old value, so "" gives 0 and "20" gives
		// 20.
		cmd.trainInfo[index].total = 0;
		if (total.length() > 0)
			cmd.trainInfo[index].total = Integer
						.parseInt(total);
		
		String once = owner.onceEdit.getText().toString();
		cmd.trainInfo[index].onceNumber = 0;
		if (once.length() > 0)
			cmd.trainInfo[index].onceNumber = Integer
						.parseInt(once);
		
		String interval = owner.intervalEdit.getText().toString();
		cmd.trainInfo[index].interval = 0;
		// finishTime is cleared only when an interval is entered; an empty interval stores 0 but
		// keeps the old finishTime.
		if (interval.length() > 0) 
		{
			cmd.trainInfo[index].interval = Integer
						.parseInt(interval);
			cmd.trainInfo[index].finishTime.setTime(0L);
		}

		cmd.trainInfo[index].willTrain = true;
		// Every confirmed slot gets needLevel 1 and maxNumber Integer.MAX_VALUE, whatever it held
		// before.
		cmd.trainInfo[index].needLevel = 1;
		cmd.trainInfo[index].maxNumber = Integer.MAX_VALUE;
			
		InputMethodManager imm = 
			(InputMethodManager) TravianInfo.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow
			(owner.dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
 
		ViewUpdateManager.addFlag(103, village.getVillageId());
		dialog.dismiss();
					
	}
}
