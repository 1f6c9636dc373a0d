/*
 * Reads the X and Y coordinates typed into the found-village dialog. Unless both are zero, it
 * stores them on the village's command handler, marks the handler set and good, and closes the
 * dialog.
 */
package com.taldavik.tb.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.command_ui.CustFoundVillageCmdHandler;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.helpers.AppUtils;

class FoundVillageConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final FoundVillageDialog owner;
	final Context context;
	final VillageData data;

	FoundVillageConfirmListener(FoundVillageDialog owner, Context c,
			VillageData data) {
		this.owner = owner;
		this.context = c;
		this.data = data;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		String sx = ((EditText) owner.view.findViewById(R.id.EditText_Target_X))
				.getText().toString();
		String sy = ((EditText) owner.view.findViewById(R.id.EditText_Target_Y))
				.getText().toString();

		// parseIntOrZero turns each field's text into an int, and its result is tested against
		// zero just below.
		int x = AppUtils.parseIntOrZero(sx);
		int y = AppUtils.parseIntOrZero(sy);

		// (0,0) counts as no target: a toast is shown, the handler is left as it was and dismiss
		// is not called here.
		if (x == 0 && y == 0) {
			Toast.makeText(context, R.string.Add_Attack_Prompt_NotTarget,
					Toast.LENGTH_SHORT).show();
		} else {
			owner.cmdHandler.valleyX = x;
			owner.cmdHandler.valleyY = y;

			// bSet, state and startTime are written together; startTime is reset to time 0.
			owner.cmdHandler.bSet = true;
			owner.cmdHandler.state = CustFoundVillageCmdHandler.STATE_GOOD;
			owner.cmdHandler.startTime.setTime(0);
			dialogInterface.dismiss();
			// Raises the same flag 105 as the cancel path, so either outcome triggers the update.
			ViewUpdateManager.addFlag(105,
					data.getVillageId());
		}
	}
}
