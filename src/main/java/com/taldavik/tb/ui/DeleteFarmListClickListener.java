/*
 * Queues deletion of one farm list when its delete icon is tapped. It first checks that the
 * village is loaded and that no deletion is pending, using the village's shared bDeletingFarmList
 * flag.
 */
package com.taldavik.tb.ui;

import android.view.View;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustUIFarmListDeleteCmd;
import com.taldavik.tb.data.JsonFarmList.JsonRaid;

class DeleteFarmListClickListener implements View.OnClickListener {
	final FarmListView owner;
	final JsonRaid raid;

	DeleteFarmListClickListener(FarmListView owner, JsonRaid raid) {
		this.owner = owner;
		this.raid = raid;
	}

	@Override
	public void onClick(View v) {
		if (!owner.activity.isVillageReady() || owner.village == null) {
			Toast.makeText(owner.activity, R.string.InitPrompt, Toast.LENGTH_SHORT).show();
			return;
		}

		if (owner.village.bDeletingFarmList) {
			Toast.makeText(owner.activity, R.string.DeleteFarmList_Prompt, Toast.LENGTH_SHORT)
				.show();
			return;
		}

		// The flag is set right after queuing, so further taps show the prompt instead of adding a
		// duplicate delete command.
		owner.village.custUICmdHandler.addCommand(new CustUIFarmListDeleteCmd(owner.village, raid), -1);
		owner.village.bDeletingFarmList = true;
	}
}
