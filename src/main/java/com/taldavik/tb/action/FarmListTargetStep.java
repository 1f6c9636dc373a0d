/*
 * Adds one farm-list target. The constructor builds a script call that holds the command's ten
 * troop counts and the target coordinates, and makes it the load URL. After the load, a farm-list
 * info script runs. Both callbacks only delegate to the parent.
 */
package com.taldavik.tb.action;

import com.taldavik.tb.command_ui.CustAttackCmd;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;

/**
 * 
 * 添加农场目标
 * 
 */
public class FarmListTargetStep extends StepTask {
	private int stage = 0;
	CustAttackCmd attackCmd = null;
	VillageData village = null;
	int attempts = 0;
	int retries = 0;

	public FarmListTargetStep(AccountInfo account, String loadUrl,
			VillageData village, CustAttackCmd attackCmd) {
		super(account, loadUrl, null, null, null);
		setAfterUrl(beginMarker
				+ villageInfoMarker
				+ TravianInfo.getInstance().javascripts.get("farmlist_info")
				+ endMarker);
		this.attackCmd = attackCmd;
		this.village = village;
		// troops_max must hold at least ten entries, or indexing throws. For example, counts
		// 5,0,0,0,0,0,0,0,0,0 and target (12,-3) give
		// farmlist_addtarget('{troop:[5,0,0,0,0,0,0,0,0,0],pos:[12,-3]}').
		String parameters = String
				.format("farmlist_addtarget('{troop:[%d,%d,%d,%d,%d,%d,%d,%d,%d,%d],pos:[%d,%d]}')",
						attackCmd.troops_max[0], attackCmd.troops_max[1],
						attackCmd.troops_max[2], attackCmd.troops_max[3],
						attackCmd.troops_max[4], attackCmd.troops_max[5],
						attackCmd.troops_max[6], attackCmd.troops_max[7],
						attackCmd.troops_max[8], attackCmd.troops_max[9],
						attackCmd.target_x, attackCmd.target_y);
		setLoadUrl(TravianInfo.getInstance().javascripts
				.get("farmlist_addtarget") + parameters);
	}

	@Override
	public void onPageLoaded(String url, String response) {
		super.onPageLoaded(url, response);
	}

	@Override
	public void onFinish(String url, String response) {
		super.onFinish(url, response);
	}
}
