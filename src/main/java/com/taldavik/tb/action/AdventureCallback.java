/*
 * Marks the hero as away after an adventure task and sets its return time to twice the location's
 * travel time. The complete path (onStart) and the finish path (onPage) set the same state.
 */
package com.taldavik.tb.action;

import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.data.AdventureLocation;
import com.taldavik.tb.helpers.AppUtils;

import java.util.Date;

class AdventureCallback extends PageHandler
{
	final AdventureTask	owner;
	final AdventureLocation location;
	AdventureCallback(AdventureTask owner, AdventureLocation adventureLocation)
	{
		this.owner = owner;
		this.location = adventureLocation;
	}
	@Override
	public void onStart()
	{
		owner.account.getAccountData().inventory.hero.isInVillage = false;
		// If parseDuration yields 600, the hero is due back 1,200,000 ms from now.
		owner.account.getAccountData().heroBackDate = new Date(System.currentTimeMillis() + AppUtils.parseDuration(location.timeMove) * 2000L);
		ViewUpdateManager.addFlag(9, 0);
	}
	@Override
	public void onPage(String url, String page)
	{
		owner.account.getAccountData().inventory.hero.isInVillage = false;
		owner.account.getAccountData().heroBackDate = new Date(System.currentTimeMillis() + AppUtils.parseDuration(location.timeMove) * 2000L);
		ViewUpdateManager.addFlag(9, 0);
	}
}
