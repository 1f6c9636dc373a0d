/*
 * Opens the settings dialog for a farm list when its row is tapped, titled with the farm-list
 * label, a hyphen and the list's name. If the list has no entries, it shows a prompt instead.
 */
package com.taldavik.tb.ui;

import android.view.View;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustFarmListCmd;
import com.taldavik.tb.data.JsonFarmList.JsonRaid;
import com.taldavik.tb.dialog.FarmListSettingsDialog;

class FarmItemClickListener implements View.OnClickListener {
	final FarmListView owner;
	final CustFarmListCmd cmd;

	FarmItemClickListener(FarmListView owner, CustFarmListCmd cmd) {
		this.owner = owner;
		this.cmd = cmd;
	}

	@Override
	public void onClick(View v) {
		JsonRaid raid = cmd.raid;
		// An empty list (number 0) has nothing to configure.
		if (raid.number == 0)
			Toast.makeText(owner.activity, R.string.attack_prompt, Toast.LENGTH_SHORT).show();
		else {
			FarmListSettingsDialog dialog = new FarmListSettingsDialog(owner.activity, owner.getResources()
				.getString(R.string.farmlist)
				+ "-" + raid.name, cmd, owner.village);
			dialog.show();
		}
	}
}
