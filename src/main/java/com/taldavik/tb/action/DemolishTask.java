/*
 * Demolishes the building in one slot. After a build.php page it inserts the demolish_info
 * after-script, and that reply decides whether the task and command stay. DemolishCallback lowers
 * the level when the task finishes.
 */
package com.taldavik.tb.action;

import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.command_ui.CustBuildCmd;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;

public class DemolishTask extends StepTask
{
	boolean demolishing = false;
	CustBuildCmd buildCmd = null;
	VillageData village = null;
	int stage = 0;

	public DemolishTask(AccountInfo account, String initLoadUrl,
			VillageData village, CustBuildCmd buildCmd, String startMessage)
	{
		super(account, initLoadUrl, null,
				TravianInfo.getInstance().javascripts.get("demolish_info"), startMessage);
		this.buildCmd = buildCmd;
		this.village = village;

		setLoadUrl(TravianInfo.getInstance().javascripts.get("demolish")
				+ String.format("Demolish(%d);", this.buildCmd.bid));
		setCallback(new DemolishCallback(this));
	}

	@Override
	public void onPageLoaded(String url, String data)
	{
		boolean scheduled = true;
		// stage moves from 0 to 1 only on a build.php page. Other pages before it leave stage at 0
		// and just advance the steps.
		if (url.contains("build.php") && stage == 0)
		{
			// getAfterUrl already carries the markers added in the constructor, so it is inserted
			// as a plain step right after the current one.
			addStep(getAfterUrl(), true);
			stage ++;
		} 
		else if(stage == 1)
		{
			stage ++;
			account.getAccountData().handleResponse(data);
			
			if(village.demolish.enable)
			{
				// bid_enable starts at building slot 19
				if(!village.demolish.bid_enable[buildCmd.bid - 19])
				{
					// The site can't be demolished: the command leaves the build queue. If demolish
					// is off, the task is only dropped.
					village.custBuildCmdHandler.removeCommand(buildCmd);
					ViewUpdateManager.addFlag(101, village.getVillageId());
					scheduled = false;
				}
			}
			else
				scheduled = false;
			
			if(!scheduled)
				queue.removeCurrent();
		}
		super.onPageLoaded(url, data);
	}
}
