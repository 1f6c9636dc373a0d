/*
 * Runs the build script for a command's gid, then reads the canbuild reply. If that gid is not
 * offered as enabled, it drops the queue head and queues a dorf2.php reload for the active
 * village. The after entry runs the Dorf1 script for resource slots and the Dorf2 script for other
 * slots.
 */
package com.taldavik.tb.action;

import com.google.gson.Gson;
import com.taldavik.tb.command_ui.CustBuildCmd;
import com.taldavik.tb.data.JsonData;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.helpers.AppUtils;

public class BuildTask extends StepTask
{
	boolean waitingBuildPage = false;
	CustBuildCmd buildCmd = null;

	public BuildTask(AccountInfo account, String initLoadUrl, CustBuildCmd buildCmd, String startMessage)
	{
		super(account, initLoadUrl, null, null, startMessage);
		if(VillageData.isResourceSlot(buildCmd.gid))
			setAfterUrl(beginMarker + TravianInfo.getInstance().javascripts.get("Dorf1") + endMarker);
		else
			setAfterUrl(beginMarker + TravianInfo.getInstance().javascripts.get("Dorf2") + endMarker);
		
		this.buildCmd = buildCmd;
		
		String buildJs = TravianInfo.getInstance().javascripts.get("build");
		buildJs += String.format("Build(%d);", this.buildCmd.gid);
		
		setLoadUrl(buildJs);
	}

	@Override
	public void onPageLoaded(String url, String data)
	{		
		// A build.php page queues the canbuild script next and marks the following load as its
		// reply.
		if(url.contains("build.php"))
		{
			addCurrentStep(beginMarker + villageInfoMarker + TravianInfo.getInstance().javascripts.get("canbuild") + endMarker);
			waitingBuildPage = true;
		}
		else if(waitingBuildPage)
		{
			waitingBuildPage = false;
			
			Gson gson = AppUtils.createGson();
			
			JsonData jsonData = gson.fromJson(data, JsonData.class);
			// One entry in the build list with the command's gid and enable set is enough; other
			// entries for the same gid do not change the result.
			if(jsonData.bBuild)
			{
				boolean enable = false;
				for(int i = 0; i < jsonData.build.length; i++)
				{
					if(jsonData.build[i].gid == buildCmd.gid && jsonData.build[i].enable)
					{
						enable = true;
					}
				}
				if(!enable)
				{
					queue.removeCurrent();
					
					VillageData villageData = account.getAccountData().activeVillageData;
					String postUrl = String.format("/dorf2.php%s", account.buildVillageQuery(villageData, true));
					
					// The new task loads dorf2.php with the village query and runs the Dorf2
					// script, logging cached string 4 with the village name.
					StepTask task1 = new StepTask(account, postUrl, null, account.getJavascripts().get("Dorf2"),
							String.format(account.getStringCache().strings[4], villageData.name));
					account.cmdManager.addTask(task1);
				}
			}
			// The reply is passed on whether or not the build is possible.
			account.getAccountData().handleResponse(data);
		}
			
		super.onPageLoaded(url, data);
	}
	
	@Override
	public boolean process()
	{
		return super.process();
	}
	
}
