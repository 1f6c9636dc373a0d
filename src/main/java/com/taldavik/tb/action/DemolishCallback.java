/*
 * Applies a finished demolish to local village state. It records the building one level lower with
 * the demolish start date and lowers the site's level to match.
 */
package com.taldavik.tb.action;

import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.data.JsonBuilding;

class DemolishCallback extends PageHandler
{
	final DemolishTask	owner;
	DemolishCallback(DemolishTask owner)
	{
		this.owner = owner;
	}
	@Override
	public void onStart()
	{
	}
	@Override
	public void onPage(String url, String page)
	{
		// bid is 1-based, so bid 5 reads siteInfo[4].
		int level = owner.village.siteInfo[owner.buildCmd.bid - 1].getLevel();
		owner.village.custBuildCmdHandler.building_demolish = new JsonBuilding(
				level - 1, owner.buildCmd.gid, owner.buildCmd.bid,
				owner.village.custBuildCmdHandler.demolishStartDate);
		
		owner.village.siteInfo[owner.buildCmd.bid - 1].setLevel(level - 1);
		ViewUpdateManager.addFlag(101, owner.village.getVillageId());
	}
}
