package com.taldavik.tb.ui;

import android.view.View;

import com.taldavik.tb.R;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.command_ui.CustMilitaryCmd;
import com.taldavik.tb.dialog.TroopTrainDialog;
import com.taldavik.tb.dialog.UpgradeLevelDialog;

/**
 * One troop row's taps: research sets or clears the research (when the academy offers it, or to
 * clear it), the armoury level opens UpgradeLevelDialog (when the armoury offers an upgrade), and
 * a training building opens TroopTrainDialog for that building's slot.
 */
class TroopCmdClickListener implements View.OnClickListener {
	final TroopCmdAdapter adapter;
	final CustMilitaryCmd cmd;

	TroopCmdClickListener(TroopCmdAdapter adapter, CustMilitaryCmd cmd) {
		this.adapter = adapter;
		this.cmd = cmd;
	}

	@Override
	public void onClick(View v) {
		MilitaryView view = adapter.owner;
		int id = v.getId();
		if (id == R.id.TextView_Research) {
			if (cmd.getResearchState() == CustMilitaryCmd.RESEARCH_VALID || cmd.willResearch) {
				cmd.willResearch = !cmd.willResearch;
				ViewUpdateManager.addFlag(103, view.village.getVillageId());
			}
		} else if (id == R.id.TextView_Upgrade) {
			if (cmd.getUpgradeState() == CustMilitaryCmd.UPGRADE_VALID)
				new UpgradeLevelDialog(view.activity, view.village, cmd).show();
		} else {
			new TroopTrainDialog(view.activity, view.village, cmd, id == R.id.TextView_Train1 ? 0 : 1).show();
		}
	}
}
