package com.taldavik.tb.command_ui;

import com.taldavik.tb.action.PageHandler;
import com.taldavik.tb.alert.ViewUpdateManager;

/**
 * Callback of the deleteList step: clears the village's delete flag and hands the result on.
 */
class FarmListDeleteCallback extends PageHandler {

	final CustUIFarmListDeleteCmd owner;
	FarmListDeleteCallback(CustUIFarmListDeleteCmd cmd)
	{
		owner = cmd;
	}

	@Override
	public void onStart() {
		owner.village.bDeletingFarmList = false;
		ViewUpdateManager.addFlag(11, owner.village.getVillageId());
		owner.resultListener.onStart();
	}

	@Override
	public void onPage(String url, String page) {
		owner.village.bDeletingFarmList = false;
		ViewUpdateManager.addFlag(11, owner.village.getVillageId());
		owner.resultListener.onPage(url, page);
	}
}
