/*
 * Starts small or great celebrations in one village's town hall. execute acts only when the town
 * hall site is usable, a celebration type is chosen, the cached data shows none running and no
 * routine refresh was queued on this pass. It then marks the data stale, waits while the cost
 * exceeds storage, or, when the data is at most two minutes old, queues a CelebrationTask.
 * setCelebration stores the parsed page data and stamps townhallRefreshDate, which both refresh
 * methods measure against.
 */
package com.taldavik.tb.command_ui;

import android.content.res.Resources;

import com.taldavik.tb.R;
import com.taldavik.tb.action.CelebrationTask;
import com.taldavik.tb.action.VillageStep;
import com.taldavik.tb.data.JsonCelebration;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.helpers.AppUtils;

import java.util.Date;

public class CustCelebrationCmdHandler extends BaseCmdHandler
{
	public boolean bSmall = false;
	public boolean bGreat = false;
	
	public Date smallEndDate = new Date(0);
	public Date greatEndDate = new Date(0);
	public Date townhallRefreshDate = new Date(0);

	public JsonCelebration celebration;
	
	@Override
	public void execute()
	{
		// 24: town hall
		if (villageData.custBuildCmdHandler.canUpgradeSite(24) && (bSmall || bGreat) && (celebration == null
				|| celebration.endtime == null
				|| celebration.endtime.getTime() <= System.currentTimeMillis()) && !refreshTownHallIfNeeded())
		{
			if (celebration == null)
			{
				// Zeroing the date makes the next refreshTownHallIfNeeded call due at once, as
				// long as auto refresh is on for slot 23.
				townhallRefreshDate.setTime(0);
			}
			else
			{
				// The chosen celebration has no entry in the list: great reads index 1 and small
				// reads index 0. The data is marked stale unless the town hall is in the build
				// queue according to isInContract and is at most level 10 for great or level 1 for
				// small.
				if ((bGreat && celebration.celebrations.length == 1)
						|| (bSmall && celebration.celebrations.length == 0))
				{
					int level = villageData.findSiteByBuilding(24).getLevel();
					if (!((bGreat && villageData.custBuildCmdHandler.isInContract(24) && level <= 10)
							|| (bSmall && villageData.custBuildCmdHandler.isInContract(24) && level <= 1)))
					{
						townhallRefreshDate.setTime(0);
					}
				}
				else if (celebration.endtime == null
						|| celebration.endtime.getTime() < System.currentTimeMillis())
				{
					// If exceedsAny reports that the cost of the chosen celebration goes beyond
					// storage, nothing is queued on this pass.
					if ((bGreat && celebration.celebrations.length > 1
									&& celebration.celebrations[1].res.exceedsAny(villageData.resInfo.storage))
							|| (bSmall && celebration.celebrations.length > 0
									&& celebration.celebrations[0].res.exceedsAny(villageData.resInfo.storage)))
					{
						// cost exceeds the storage, nothing to do yet
					}
					else if (!refreshTownHall(24))
					{
						// When both flags are set, bSmall wins: the task is built for the small
						// celebration and uses its log text.
						String logTemplate = bSmall ? TravianInfo.getContext().getString(R.string.Log_SmallCelebration)
								: TravianInfo.getContext().getString(R.string.Log_GreatCelebration);
						CelebrationTask task = new CelebrationTask(
										accountInfo,
										String.format("/build.php%sgid=24", accountInfo.buildVillageQuery(villageData, false)),
										villageData, bSmall, String.format(logTemplate, villageData.name));
						accountInfo.cmdManager.addTask(task);
					}
				}
			}
		}
	}
	
	public void setCelebration(JsonCelebration _celebration)
	{
		celebration = _celebration;
		// Stamps the current time, so refresh checks measure the data's age from when it arrived.
		townhallRefreshDate = new Date();
	}
	
	/**
	 * Queues a town hall reload with the celebration_info script when the stored data is over two
	 * minutes (120000 ms) old, and then returns true. Unlike refreshTownHallIfNeeded, it ignores
	 * the auto refresh setting.
	 */
	public boolean refreshTownHall(int townHallId)
	{
		boolean bRefresh = false;
		Date date = new Date();
		if ((date.getTime()-townhallRefreshDate.getTime())>2*60000)
        {
            AppUtils.logMessage(accountInfo, "village townhall"+villageData.name+" refresh date "
                    +AppUtils.formatDateTime(townhallRefreshDate));
			String link = String.format("/build.php%sgid=24",
					accountInfo.buildVillageQuery(villageData, false));
			Resources res = TravianInfo.getContext().getResources();
			String logTemplate = res.getString(R.string.Log_RefreshTownHall);
			VillageStep step = new VillageStep(accountInfo,link, null,
					accountInfo.getJavascripts().get("celebration_info"),
					String.format(logTemplate, villageData.name), villageData);
			accountInfo.cmdManager.addTask(step);
			bRefresh = true;
		}
		return bRefresh;
	}

	/**
	 * Does the same reload, but the age limit is the account's refreshTime and it runs only when
	 * autoRefreshBuilding[23] is set. A true result makes execute skip this pass.
	 */
	public boolean refreshTownHallIfNeeded()
	{
		boolean bRefresh = false;
		Date date = new Date();
		if ((date.getTime()-townhallRefreshDate.getTime())>accountInfo.getAccountData().refreshTime
				&& villageData.autoRefreshBuilding[23])
        {
            AppUtils.logMessage(accountInfo, "village townhall"+villageData.name+" refresh date "
                    +AppUtils.formatDateTime(townhallRefreshDate));
			String link = String.format("/build.php%sgid=24",
					accountInfo.buildVillageQuery(villageData, false));
			Resources res = TravianInfo.getContext().getResources();
			String logTemplate = res.getString(R.string.Log_RefreshTownHall);
			VillageStep step = new VillageStep(accountInfo,link, null,
					accountInfo.getJavascripts().get("celebration_info"),
					String.format(logTemplate, villageData.name), villageData);
			accountInfo.cmdManager.addTask(step);
			bRefresh = true;
		}
		return bRefresh;
	}
	
	/**
	 * Throws NullPointerException when no celebration data has been set.
	 */
	public boolean hasActiveCelebration()
	{
		return celebration.endtime != null
				&& celebration.endtime.getTime() > System.currentTimeMillis();
	}

	@Override
	public int getPriority()
	{
		return 1;
	}
	
}
