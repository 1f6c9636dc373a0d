/*
 * Copies the five bonus checkboxes into custBuildCmdHandler.resBonusBuilding when OK is pressed,
 * then raises view-update flag 10 for the village.
 */
package com.taldavik.tb.dialog;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.taldavik.tb.R;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.datahandler.VillageData;

class ResBonusConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final ResBonusDialog owner;
	final VillageData data;

	ResBonusConfirmListener(ResBonusDialog owner,VillageData data) {
		this.owner = owner;
		this.data=data;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// checkBox0 + i addresses box i, so the ids must be consecutive and in the same order as
		// the array indices.
		for (int i = 0; i < 5; i++) {
			CheckBox item = ((CheckBox) owner.view
					.findViewById(R.id.checkBox0 + i));
			data.custBuildCmdHandler.resBonusBuilding[i] = item.isChecked();
		}
		// the last bonus building also enables the one before it
		if (data.custBuildCmdHandler.resBonusBuilding[4]) {
			data.custBuildCmdHandler.resBonusBuilding[3] = true;
		}
		ViewUpdateManager.addFlag(10,data.getVillageId());
	}

}
