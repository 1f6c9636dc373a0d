/*
 * Sends a raid farm list. It opens the list with openRaid until the reply says success, runs the
 * farmlist_info script and then the sendRaid load script. onFinish logs the send, stamps the time,
 * copies the send count and picks a new interval.
 */
package com.taldavik.tb.action;

import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.command_ui.CustFarmListCmd;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;

public class FarmListTask extends StepTask
{
	private int stage = 0;
	CustFarmListCmd farmListCmd = null;
	VillageData village = null;
	public FarmListTask(AccountInfo account, String initLoadUrl, VillageData village, CustFarmListCmd farmListCmd, String startMessage)
	{
		super(account, initLoadUrl, null, null, startMessage);
		//After load auto please updated Marker content.
		setAfterUrl(beginMarker + villageInfoMarker + TravianInfo.getInstance().javascripts.get("farmlist_info") + endMarker);
		this.farmListCmd = farmListCmd;
		this.village = village;
		
		String sendScript = TravianInfo.getInstance().javascripts.get("send_raid");
		// The last flag is inverted: a command with attack_not_repeat set passes false.
		sendScript += String.format("sendRaid(%d, %b, %b, %b);", farmListCmd.raid.lid, 
				farmListCmd.attack_some_losses, farmListCmd.attack_all_losses, !farmListCmd.attack_not_repeat);
		
		setLoadUrl(sendScript);
	}

	@Override
	public void onPageLoaded(String url, String data)
	{		
		// stage 0 handles the first page and stage 1 the openRaid reply. Stage 2 never advances,
		// so every later reply, including the send and after scripts, goes to handleResponse.
		if(stage == 0)
		{
			stage ++;
			String listInfoScript = TravianInfo.getInstance().javascripts.get("open_raid");
			listInfoScript += String.format("openRaid(%d);", farmListCmd.raid.lid);
			addCurrentStep(listInfoScript);
		}
		else if(stage == 1)
		{
			if(data.contains("success"))
			{
				stage ++;
				addCurrentStep(beginMarker + villageInfoMarker + TravianInfo.getInstance().javascripts.get("farmlist_info") + endMarker);
			}
			else
			{
				// Without success the same openRaid step is queued again, so this repeats until
				// success or the 150 s timeout in process.
				String listInfoScript = TravianInfo.getInstance().javascripts.get("open_raid");
				listInfoScript += String.format("openRaid(%d);", farmListCmd.raid.lid);
				addCurrentStep(listInfoScript);
			}
		}
		else if(stage == 2)
		{
			//Parse Response here.
			account.getAccountData().handleResponse(data);
		}
		
		super.onPageLoaded(url, data);
	}
	
	@Override
	public void onFinish(String url, String data)
	{
		account.addLog(String.format(account.getStringCache().strings[26], village.name, farmListCmd.raid.name, farmListCmd.raid.send_number));
		farmListCmd.lastRaidDate.setTime(System.currentTimeMillis());
		farmListCmd.send_number = farmListCmd.raid.send_number;
		farmListCmd.randomizeInterval();
		ViewUpdateManager.addFlag(11, village.getVillageId());
		
		super.onFinish(url, data);
	}
}
