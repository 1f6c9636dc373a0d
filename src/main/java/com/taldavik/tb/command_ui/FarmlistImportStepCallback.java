package com.taldavik.tb.command_ui;

import com.taldavik.tb.action.PageHandler;

/**
 * Callback for a list deleted during an import. The import deletes no list, so it has nothing to
 * do.
 */
class FarmlistImportStepCallback extends PageHandler {

	final CustUIFarmlistImportCmd owner;
	FarmlistImportStepCallback(CustUIFarmlistImportCmd cmd)
	{
		owner = cmd;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onPage(String url, String page) {
	}
}
