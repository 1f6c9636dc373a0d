/*
 * Trains one troop type. The constructor sets the load URL to a train call with the troop's input
 * field and count. The first page queues a script for village and training-building info. The
 * second passes that report to account data and runs four checks: resources, a running timed
 * batch, building level and the per-batch maximum. If all pass, onFinish adds the count to the
 * trained total, sets the next finish time, updates the village's train states and raises flag
 * 103.
 */
package com.taldavik.tb.action;

import com.taldavik.tb.constants.BuildingSiteTable;
import com.taldavik.tb.command_ui.CustMilitaryCmd;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.helpers.AppUtils;

/**
 *         训练士兵
 * 
 */
public class TrainTroopStep extends StepTask {
	private int stage = 0;
	CustMilitaryCmd trainCmd = null;
	VillageData village = null;
	/**
	 * Indexes both trainCmd.trainInfo and the second dimension of troopBuildings.
	 */
	int troopIndex = 0;
	int trainCount = 0;
	/**
	 * Starts true; any failed check on the second page clears it, and onFinish then changes
	 * nothing.
	 */
	private boolean trainOk = true;

	public TrainTroopStep(AccountInfo account, String loadUrl,
			VillageData village, CustMilitaryCmd trainCmd, int troopIndex,
			int trainCount, String queryUrl) {
		super(account, loadUrl, null, null, queryUrl);
		setAfterUrl(beginMarker
				+ villageInfoMarker
				+ TravianInfo.getInstance().javascripts
						.get("train_building_info") + endMarker);
		this.trainCmd = trainCmd;
		this.village = village;
		this.troopIndex = troopIndex;
		this.trainCount = trainCount;
		setLoadUrl(TravianInfo.getInstance().javascripts.get("train")
				+ String.format("train('%s', %d);",
						this.trainCmd.trainInfo[troopIndex].input, trainCount));
	}

	@Override
	public void onPageLoaded(String url, String response) {
		stage++;
		if (stage == 1) {
			this.addCurrentStep(beginMarker
					+ villageInfoMarker
					+ TravianInfo.getInstance().javascripts
							.get("train_building_info") + endMarker);
		} else if (stage == 2) {
			account.getAccountData().handleResponse(response);
			// The checks are not chained, so every one that fails writes its own log line.
			if (this.trainCmd.trainInfo[troopIndex]
					.maxTrainable(this.village.resInfo.storage) < trainCount) {
				trainOk = false;
				AppUtils.logMessage(account, "error: resource is not enough for troop "+this.trainCmd.troopId+" number "+this.trainCount);
			} else if (this.trainCmd.trainInfo[troopIndex].interval != 0
					&& System.currentTimeMillis() < this.trainCmd.trainInfo[troopIndex].finishTime
							.getTime()) {
				trainOk = false;
				AppUtils.logMessage(account, "error: some troop is training");
			}
			
			// troopId is one-based, hence the -1 when picking the row of troopBuildings.
			int id = BuildingSiteTable.troopBuildings[this.trainCmd.troopId - 1][troopIndex];
			if (this.trainCmd.trainInfo[troopIndex].needLevel > this.village
					.findSiteByBuilding(id).getLevel()) {
				trainOk = false;
				AppUtils.logMessage(account, "error: need higher level");
			}
			// A maxNumber of 0 blocks training at any count.
			if (this.trainCmd.trainInfo[troopIndex].maxNumber == 0
					|| trainCount > this.trainCmd.trainInfo[troopIndex].maxNumber) {
				trainOk = false;
				AppUtils.logMessage(account, "error: number so much");
			}
		}
		super.onPageLoaded(url, response);
	}

	@Override
	public void onFinish(String url, String response) {
		if (trainOk) {
			trainCmd.trainInfo[troopIndex].trained += trainCount;
			trainCmd.trainInfo[troopIndex].trainState = 0;
			if (trainCmd.trainInfo[troopIndex].interval != 0)
				trainCmd.trainInfo[troopIndex].finishTime
						.setTime(System.currentTimeMillis() + trainCmd.trainInfo[troopIndex].interval
								* 60 * 1000);
			trainCmd.trainInfo[troopIndex].bWorking = true;
			village.custTroopCmdHandler.updateTrainStates();
			ViewUpdateManager.addFlag(103,
					village.getVillageId());
		}
		super.onFinish(url, response);
	}
}
