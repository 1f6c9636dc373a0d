package com.taldavik.tb.command_ui;

import com.taldavik.tb.dao.MapInfoDao;
import com.taldavik.tb.datahandler.AccountInfo;

/**
 * Farm (crop field) and map search. A farm search ends by picking the crop valleys of the searched
 * area into account.foundCrops.
 */
public class CustUISearchCropCmd extends CustUISearchCmd {

	public CustUISearchCropCmd(AccountInfo account, int centerX, int centerY, int width, int height) {
		super(account, centerX, centerY, width, height);
	}

	@Override
	void onSearchEnd() {
		if (getType() == SEARCH_FARM)
			account.foundCrops = new MapInfoDao(account.account.server).findCrops(this, cropBonus);
	}
}
