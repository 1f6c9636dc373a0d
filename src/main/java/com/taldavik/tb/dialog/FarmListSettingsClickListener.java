package com.taldavik.tb.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustFarmListCmd;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.alert.ViewUpdateManager;

class FarmListSettingsClickListener implements View.OnClickListener {
	final FarmListSettingsDialog dialog;
	FarmListSettingsClickListener(FarmListSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// An empty field keeps the old value. Non-numeric text makes Integer.parseInt throw
		// NumberFormatException.
		if (dialog.intervalMinInput.getText().length() > 0)
		{
			dialog.farmListCmd.attack_interval_min = Integer.parseInt(dialog.intervalMinInput.getText().toString());
		}
		
		if (dialog.intervalMaxInput.getText().length() > 0)
		{
			dialog.farmListCmd.attack_interval_max = Integer.parseInt(dialog.intervalMaxInput.getText().toString());

			// Max is raised to min, e.g. min 30 with max 10 stores 30. This only runs when the max
			// field is non-empty.
			if (dialog.farmListCmd.attack_interval_max < dialog.farmListCmd.attack_interval_min)
				dialog.farmListCmd.attack_interval_max = dialog.farmListCmd.attack_interval_min;
		}
		// Runs after both bounds are updated.
		dialog.farmListCmd.randomizeInterval();
		dialog.farmListCmd.attack_some_losses = dialog.someLossesCheck.isChecked();
		dialog.farmListCmd.attack_all_losses = dialog.allLossesCheck.isChecked();
		dialog.farmListCmd.attack_not_repeat = dialog.notRepeatCheck.isChecked();
		// Start=1, Pause=2, Stop=3. Options and intervals are saved before this, whichever button
		// was pressed.
		switch (v.getId())
		{
		case R.id.Button_Start:
			dialog.farmListCmd.state = CustFarmListCmd.FARMLIST_START;
			break;
		case R.id.Button_Pause:
			dialog.farmListCmd.state = CustFarmListCmd.FARMLIST_PAUSE;
			break;
		case R.id.Button_Stop:
			dialog.farmListCmd.state = CustFarmListCmd.FARMLIST_STOP;
			break;
		}
		InputMethodManager imm = (InputMethodManager)TravianInfo.getContext().getSystemService(
			    Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(dialog.dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
		// Flag 11 is raised before the dialog is dismissed.
		ViewUpdateManager.addFlag(11, dialog.village.getVillageId());
		dialog.dialog.dismiss();
	}
}
