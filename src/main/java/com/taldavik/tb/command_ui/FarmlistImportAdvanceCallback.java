package com.taldavik.tb.command_ui;

import com.taldavik.tb.action.PageHandler;
import com.taldavik.tb.alert.ViewUpdateManager;

/**
 * Callback of one added target: moves on to the next target, or ends a cancelled import. A
 * timed-out step leaves the command at the head of its handler, whose next execute retries the
 * target.
 */
class FarmlistImportAdvanceCallback extends PageHandler {

	final CustUIFarmlistImportCmd owner;
	FarmlistImportAdvanceCallback(CustUIFarmlistImportCmd cmd)
	{
		owner = cmd;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onPage(String url, String page) {
		owner.targetIndex++;
		if (!owner.cancelled) {
			owner.addNextTarget();
		} else {
			owner.resultListener.onPage(null, null);
			owner.village.importAttackList = false;
			ViewUpdateManager.addFlag(11, owner.village.getVillageId());
		}
	}
}
