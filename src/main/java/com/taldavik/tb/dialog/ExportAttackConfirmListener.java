package com.taldavik.tb.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.helpers.AppUtils;

class ExportAttackConfirmListener implements DialogInterface.OnClickListener {
	final ExportAttackDialog dialog;
	final Context context;
	ExportAttackConfirmListener(ExportAttackDialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// There are ten slots, but only the first nine come from fields, so index 9 stays 0.
		int[] troops_max = new int[10];
		boolean hasTroop = false;
		for (int i = 0; i < 9; ++i) {
			troops_max[i] = AppUtils.parseIntOrZero(((EditText) dialog.view.findViewById(R.id.EditText_1 + i)).getText().toString());
			hasTroop = troops_max[i] > 0 ? true : hasTroop;
		}
		
		// If no count is positive, only a toast is shown; the command is not changed and dismiss
		// is not called.
		if (!hasTroop) {
			Toast.makeText(context, R.string.Add_Attack_Prompt_NoTroop, Toast.LENGTH_SHORT).show();			
		} else {
			dialog.applyToCommand(dialog.attackCmd, troops_max);
			dialogInterface.dismiss();
		}
	}
}
