package com.taldavik.tb.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustFarmListCmd;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.extension.CustomDialog;
import com.taldavik.tb.extension.DialogBuilder;
import com.taldavik.tb.extension.SelectAllOnFocusListener;

/**
 * Edits a farm-list command's interval range and loss/repeat options. Start, Pause and Stop each
 * save the form and set the state.
 */
public class FarmListSettingsDialog  {

	CustomDialog dialog = null;
	private View view = null;

	CustFarmListCmd farmListCmd = null;

	EditText intervalMinInput = null;
	EditText intervalMaxInput = null;
	VillageData village = null;

	CheckBox someLossesCheck;
	CheckBox allLossesCheck;
	CheckBox notRepeatCheck;
	
	 public FarmListSettingsDialog(Context context, String title, CustFarmListCmd farmListCmd, VillageData village) {
		this.farmListCmd = farmListCmd;
		this.village = village;

		DialogBuilder builder = new DialogBuilder(context);
		
		builder.setTitle(title);
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.layout_farmlist, null);
		builder.setCustomView(view);
		dialog = builder.create();

		intervalMinInput = (EditText)view.findViewById(R.id.EditText_Interval_Min);
		intervalMaxInput = (EditText)view.findViewById(R.id.EditText_Interval_Max);
		
		someLossesCheck = (CheckBox)view.findViewById(R.id.CheckBox_attack_some_losses);
		allLossesCheck = (CheckBox)view.findViewById(R.id.CheckBox_attack_all_losses);
		notRepeatCheck = (CheckBox)view.findViewById(R.id.CheckBox_attack_not_repeat);
		
		// The form starts from the command's current values.
		someLossesCheck.setChecked(farmListCmd.attack_some_losses);
		allLossesCheck.setChecked(farmListCmd.attack_all_losses);
		notRepeatCheck.setChecked(farmListCmd.attack_not_repeat);
		
		intervalMinInput.setText(String.format("%d", farmListCmd.attack_interval_min));
		intervalMinInput.setOnFocusChangeListener(new SelectAllOnFocusListener(intervalMinInput));
		intervalMaxInput.setText(String.format("%d", farmListCmd.attack_interval_max));
		intervalMaxInput.setOnFocusChangeListener(new SelectAllOnFocusListener(intervalMaxInput));
		// The click listener hides the keyboard using the dialog's focused view.
		intervalMinInput.requestFocus();
		
		Button start = (Button)view.findViewById(R.id.Button_Start);
		Button pause = (Button)view.findViewById(R.id.Button_Pause);
		Button stop = (Button)view.findViewById(R.id.Button_Stop);
		start.setOnClickListener(buttonListener);
		pause.setOnClickListener(buttonListener);
		stop.setOnClickListener(buttonListener);
	}

	public void show() {
		dialog.show();
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * buttons are wired.
	 */
	View.OnClickListener buttonListener = new FarmListSettingsClickListener(this);
}
