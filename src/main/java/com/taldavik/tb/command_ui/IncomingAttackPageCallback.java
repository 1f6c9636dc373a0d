package com.taldavik.tb.command_ui;

import com.taldavik.tb.action.PageHandler;
import com.taldavik.tb.alert.ViewUpdateManager;

/**
 * Page callback of CustUIReadIncomingAttackCmd. The reply has already been stored, hasMore
 * included. While more pages exist and the command is still wanted, the next page is read;
 * otherwise the command ends at page 1 again and is no longer working.
 */
class IncomingAttackPageCallback extends PageHandler {

	final CustUIReadIncomingAttackCmd owner;
	IncomingAttackPageCallback(CustUIReadIncomingAttackCmd cmd)
	{
		owner = cmd;
	}

	@Override
	public void onStart() {
		owner.curPage = 1;
		owner.onCommandResult.onStart();
	}

	@Override
	public void onPage(String url, String page) {
		if (owner.hasMore && owner.workOn) {
			owner.curPage++;
			owner.execute(owner.onCommandResult);
		} else {
			owner.curPage = 1;
			owner.workOn = false;
			ViewUpdateManager.addFlag(20, owner.village.getVillageId());
			owner.onCommandResult.onPage(url, page);
		}
	}
}
