package com.taldavik.tb.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.helpers.AppUtils;

class ExportFarmListConfirmListener implements DialogInterface.OnClickListener {
	final ExportFarmListDialog dialog;
	final Context context;
	ExportFarmListConfirmListener(ExportFarmListDialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		//分析用户输入
		int[] troops_max = new int[10];
		// Only slots 0-8 come from fields, and slot 9 stays 0. At least one positive count is
		// required.
		boolean hasTroop = false;
		for (int i = 0; i < 9; ++i) {
			troops_max[i] = AppUtils.parseIntOrZero(((EditText) dialog.view.findViewById(R.id.EditText_1 + i)).getText().toString());
			hasTroop = troops_max[i] > 0 ? true : hasTroop;
		}

		if (!hasTroop) {
			Toast.makeText(context, R.string.Add_Attack_Prompt_NoTroop, Toast.LENGTH_SHORT).show();			
		} else {
			// The target must be non-empty. Only troops_max, bPause and target change; intervals
			// and type keep their earlier values.
			EditText editTarget = (EditText) dialog.view.findViewById(R.id.EditText_Result);
			if (editTarget.getText().toString().length() == 0) {
				Toast.makeText(context, R.string.Export_Farmlist_Prompt2, Toast.LENGTH_SHORT).show();			
			} else {
				dialog.attackCmd.troops_max = troops_max;
				dialog.attackCmd.bPause = false;
				dialog.attackCmd.target = editTarget.getText().toString();

				dialogInterface.dismiss();				
			}
		}
	}
}
