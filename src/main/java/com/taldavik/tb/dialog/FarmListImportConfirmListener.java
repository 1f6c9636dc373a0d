package com.taldavik.tb.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustUIFarmlistImportCmd;
import com.taldavik.tb.command_ui.CustUIReadRaidListCmd;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.alert.ViewUpdateManager;

class FarmListImportConfirmListener implements DialogInterface.OnClickListener {
	final FarmListImportDialog dialog;
	FarmListImportConfirmListener(FarmListImportDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		
		
		EditText ctrlBaseName = (EditText) dialog.view.findViewById(R.id.EditText_Result);
		// With an empty name nothing happens.
		if (ctrlBaseName.getText().toString().length() != 0) {
			dialog.village.importAttackList = true;
			// The raid-list read is added before the import command, and the import receives the
			// village's attack command list.
			dialog.village.custUICmdHandler.addCommand(new CustUIReadRaidListCmd(dialog.village), -1);
			CustUIFarmlistImportCmd command = new CustUIFarmlistImportCmd(dialog.village, dialog.village.custAttackCmdHandler.commands);
			command.baseListName = ctrlBaseName.getText().toString();
			dialog.village.custUICmdHandler.addCommand(command, -1);
			InputMethodManager imm = (InputMethodManager)TravianInfo.getContext().getSystemService(
				    Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus() must be non-null here, or a NullPointerException is thrown.
			imm.hideSoftInputFromWindow(dialog.dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			dialogInterface.cancel();
			// Flag 12 is raised for this village after cancelling.
			ViewUpdateManager.addFlag(12, dialog.village.getVillageId());
		}
	}
}
