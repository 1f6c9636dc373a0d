package com.taldavik.tb.command_ui;

import com.taldavik.tb.action.PageHandler;
import com.taldavik.tb.alert.ViewUpdateManager;

/**
 * Result handler of the command at the head of a CustUICmdHandler. A finished or timed-out command
 * leaves the list, so the handler goes on with the next one.
 */
class CustUICmdCallback extends PageHandler {

	final CustUICmdHandler owner;
	CustUICmdCallback(CustUICmdHandler handler)
	{
		owner = handler;
	}

	@Override
	public void onStart() {
		removeHead();
	}

	@Override
	public void onPage(String url, String page) {
		removeHead();
	}

	private void removeHead() {
		if (owner.commands.size() == 0)
			return;
		CustUICmd cmd = owner.commands.remove(0);
		if (cmd instanceof CustUIReadRaidListCmd) {
			owner.villageData.readingRaidList = false;
			ViewUpdateManager.addFlag(11, owner.villageData.getVillageId());
		}
	}
}
