/*
 * Runs one armoury upgrade in the same two-page pattern as the academy step. The first page queues
 * a script for village and armoury info. The second checks the village's troop handler and, when
 * no upgrade is running, hands the response to account data and points the load URL at a click on
 * the upgrade button. onFinish records the upgrade as under way and raises view flag 103.
 */
package com.taldavik.tb.action;

import com.taldavik.tb.command_ui.CustMilitaryCmd;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.alert.ViewUpdateManager;

/**
 *         铁匠铺升级
 * 
 */
public class ArmouryUpgradeStep extends StepTask {
	private int stage = 0;
	CustMilitaryCmd armouryCmd = null;
	VillageData village = null;
	/**
	 * Cleared only when the second page finds an upgrade already running; onFinish then skips all
	 * bookkeeping.
	 */
	private boolean upgradePending = true;

	public ArmouryUpgradeStep(AccountInfo account, String loadUrl,
			VillageData village, CustMilitaryCmd armouryCmd, String queryUrl) {
		super(account, loadUrl, null, null, queryUrl);
		setAfterUrl(beginMarker + villageInfoMarker
				+ TravianInfo.getInstance().javascripts.get("armoury_info") + endMarker);
		this.armouryCmd = armouryCmd;
		this.village = village;
	}

	@Override
	public void onPageLoaded(String url, String response) {
		stage++;
		if (stage == 1) {
			this.addCurrentStep(beginMarker + villageInfoMarker
					+ TravianInfo.getInstance().javascripts.get("armoury_info") + endMarker);
		} else if (stage == 2) {
			if (village.custTroopCmdHandler.isUpgradeInProgress()) {
				upgradePending = false;
			} else {
				// Unlike the academy step, the response reaches account data only on this branch,
				// after the in-progress check.
				account.getAccountData().handleResponse(response);
				setLoadUrl(TravianInfo.getInstance().javascripts.get("click_button")
						+ String.format("clickButtonById('%s');", armouryCmd.upgradeBtnId));
			}

		}
		super.onPageLoaded(url, response);
	}

	@Override
	public void onFinish(String url, String response) {
		if (upgradePending) {
			// willUpgrade is cleared only when this upgrade reaches the target. With level 4 and
			// target 5, 4 + 1 == 5 stops further upgrades; with target 7 it stays set for the next
			// round.
			if (this.armouryCmd.armouryLevel + 1 == this.armouryCmd.armouryTargetLevel)
				this.armouryCmd.willUpgrade = false;
			this.armouryCmd.setUpgradeState(CustMilitaryCmd.UPGRADE_UNDERPROGRESS);
			ViewUpdateManager.addFlag(103,
					village.getVillageId());
		}
		super.onFinish(url, response);
	}
}
