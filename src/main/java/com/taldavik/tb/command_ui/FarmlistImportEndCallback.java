package com.taldavik.tb.command_ui;

import com.taldavik.tb.action.PageHandler;

/**
 * Callback of createList. The farm lists read with the reply hold the new list: the newest one
 * named listName becomes the list that targets are added to. A timed-out step leaves the command
 * at the head of its handler, whose next execute tries again.
 */
class FarmlistImportEndCallback extends PageHandler {

	final CustUIFarmlistImportCmd owner;
	FarmlistImportEndCallback(CustUIFarmlistImportCmd cmd)
	{
		owner = cmd;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onPage(String url, String page) {
		int lid = 0;
		for (CustFarmListCmd cmd : owner.village.custFarmListCmdHandler.commands) {
			if (owner.listName.equals(cmd.raid.name) && cmd.raid.lid > lid)
				lid = cmd.raid.lid;
		}
		owner.farmListId = lid;
		owner.addNextTarget();
	}
}
