/*
 * Runs one academy research through the step pipeline. On the first loaded page it queues a script
 * that reports village and academy info. On the second it passes that report to account data and
 * checks the village's troop handler. If research is not running, it swaps the load URL for a
 * script that clicks the command's research button. onFinish then marks the command as under way
 * and raises view flag 103 for the village, unless research was already found running.
 */
package com.taldavik.tb.action;

import com.taldavik.tb.command_ui.CustMilitaryCmd;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.alert.ViewUpdateManager;

/**
 *         学院研究
 * 
 */
public class AcademyResearchStep extends StepTask {
	/**
	 * Counts calls to onPageLoaded; only counts 1 and 2 trigger work, and later pages go straight
	 * to the parent.
	 */
	private int stage = 0;
	CustMilitaryCmd researchCmd = null;
	VillageData village = null;
	/**
	 * Starts true and is cleared only when the second page shows research already running, so
	 * onFinish leaves the command unchanged in that case.
	 */
	private boolean researchPending = true;

	public AcademyResearchStep(AccountInfo account, String loadUrl,
			VillageData village, CustMilitaryCmd researchCmd, String queryUrl) {
		super(account, loadUrl, null, null, queryUrl);
		setAfterUrl(beginMarker
				+ villageInfoMarker
				+ TravianInfo.getInstance().javascripts.get("academy_info")
				+ endMarker);
		this.researchCmd = researchCmd;
		this.village = village;
	}

	@Override
	public void onPageLoaded(String url, String response) {
		stage++;
		if (stage == 1) {
			this.addCurrentStep(beginMarker
					+ villageInfoMarker
					+ TravianInfo.getInstance().javascripts
							.get("academy_info")
					+ endMarker);
		} else if (stage == 2) {
			// The report goes to account data before the in-progress check below reads the
			// village's handler.
			account.getAccountData().handleResponse(response);
			if (village.custTroopCmdHandler.isResearchInProgress()) {
				researchPending = false;
			} else {
				setLoadUrl(TravianInfo.getInstance().javascripts
						.get("click_button")
						+ String.format("clickButtonById('%s');",
								researchCmd.researchBtnId));
			}
		}
		super.onPageLoaded(url, response);
	}

	@Override
	public void onFinish(String url, String response) {
		if (researchPending) {
			// Clearing willResearch stops this command from asking for the same research again.
			researchCmd.willResearch = false;
			researchCmd.setResearchState(CustMilitaryCmd.RESEARCH_UNDERPROGRESS);
			ViewUpdateManager.addFlag(103,
					village.getVillageId());
		}
		super.onFinish(url, response);
	}
}
