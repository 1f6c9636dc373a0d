/*
 * Starts a celebration in a village unless one is already running. The first page queues the
 * celebration_info script, and its reply decides whether to click a start button. onFinish raises
 * view flag 13 while a start is still counted as pending.
 */
package com.taldavik.tb.action;

import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;

public class CelebrationTask extends StepTask
{
	private int pageCount = 0;
	boolean firstCelebration = true;
	/**
	 * Stays true until the reply shows an active celebration or the chosen button has no id.
	 */
	private boolean celebrationPending = true;
	VillageData village = null;
	public CelebrationTask(AccountInfo account, String initLoadUrl, VillageData village, boolean firstCelebration, String startMessage)
	{
		super(account, initLoadUrl, null, null, startMessage);
		setAfterUrl(beginMarker + villageInfoMarker + TravianInfo.getInstance().javascripts.get("celebration_info") + endMarker);
		this.firstCelebration = firstCelebration;
		this.village = village;
	}
	
	@Override
	public void onPageLoaded(String url, String data)
	{
		pageCount ++;
		
		if(pageCount == 1)
			addCurrentStep(beginMarker + villageInfoMarker + TravianInfo.getInstance().javascripts.get("celebration_info") + endMarker);
		else if(pageCount == 2)
		{
			//Parse Response here.
			account.getAccountData().handleResponse(data);
			if(village.custCelebrationCmdHandler.hasActiveCelebration())
				celebrationPending = false;
			else
			{
				// firstCelebration picks entry 0 of the celebration list, otherwise entry 1. The
				// button id fills the type-2 load entry, which sits after the inserted info step
				// and so runs after it.
				if(firstCelebration)
				{
					if(village.custCelebrationCmdHandler.celebration.celebrations[0].btn_id == null)
					{
						celebrationPending = false;
					}
					else
						setLoadUrl(TravianInfo.getInstance().javascripts.get("click_button") + String.format("clickButtonById('%s');", village.custCelebrationCmdHandler.celebration.celebrations[0].btn_id));
				}
				else
				{
					if(village.custCelebrationCmdHandler.celebration.celebrations[1].btn_id == null)
					{
						celebrationPending = false;
					}
					else
						setLoadUrl(TravianInfo.getInstance().javascripts.get("click_button") + String.format("clickButtonById('%s');", village.custCelebrationCmdHandler.celebration.celebrations[1].btn_id));
				}
			}
		}
		super.onPageLoaded(url, data);
	}
	
	@Override
	public void onFinish(String url, String data)
	{
		if(celebrationPending)
			ViewUpdateManager.addFlag(13, village.getVillageId());
		
		super.onFinish(url, data);
	}
}
