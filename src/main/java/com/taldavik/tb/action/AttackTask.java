/*
 * Sends a configured attack through stages counted by step in onPageLoaded: check script,
 * build.php?tt=2&id=39, troop_info, send_attack, attack_step, then an OK click. Each stage inserts
 * its script right after the current step, so StepTask loads it next. A failed check clears
 * active, records the reason on the command and lets the remaining steps run without action.
 * onFinish books the attack and subtracts the sent troops only if the task stayed active.
 */
package com.taldavik.tb.action;

import com.taldavik.tb.R;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.command_ui.CustAttackCmd;
import com.taldavik.tb.command_ui.CustAttackCmdHandler;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.helpers.AppUtils;

public class AttackTask extends StepTask
{
	/**
	 * Counts the pages passed to onPageLoaded; the 1-based count picks the stage.
	 */
	private int step = 0;
	private boolean active = true;
	CustAttackCmd attackCmd = null;
	VillageData village = null;
	String attackScript = null;
	String checkScript = null;
	public AttackTask(AccountInfo account, String initLoadUrl, VillageData village, CustAttackCmd attackCmd, String startMessage)
	{
		super(account, initLoadUrl, null, null, startMessage);
		this.attackCmd = attackCmd;
		this.village = village;

		CustAttackCmdHandler attackHandler = village.custAttackCmdHandler;
		// The %b format writes the handler's three flags as true or false into the checkAttack
		// call.
		String para = String.format("checkAttack(%b, %b, %b)", attackHandler.bAttackAnimal, attackHandler.bAttackSomeLoss, attackHandler.bAttackAllLose);
		checkScript = TravianInfo.getInstance().javascripts.get("checkAttack") + para;
		
		// Troop slots one to ten come from the command and the eleventh carries the hero flag as 1
		// or 0. The type is passed one lower, so type 2 becomes 1.
		String atk = String.format("send_attack('{troop:[%d,%d,%d,%d,%d,%d,%d,%d,%d,%d,%d],pos:[%d,%d],type:%d}')", 
				attackCmd.troops[0], attackCmd.troops[1], attackCmd.troops[2], attackCmd.troops[3], attackCmd.troops[4], 
				attackCmd.troops[5], attackCmd.troops[6], attackCmd.troops[7], attackCmd.troops[8], attackCmd.troops[9],
				attackCmd.bWithHero ? 1 : 0, attackCmd.target_x, attackCmd.target_y, attackCmd.type - 1);
		
		attackScript = TravianInfo.getInstance().javascripts.get("send_attack") + atk;
	}

	@Override
	public void onPageLoaded(String url, String data)
	{
		step ++;
		
		if(!active)
		{
			super.onPageLoaded(url, data);
			return;
		}
		if(step == 1)
			addCurrentStep(checkScript);
		else if(step == 2)
		{
			// A reply containing false stops the attack. The keywords oasis, report2 and report3
			// then pick the stored state; with none of them the state is left unchanged.
			if(data.contains("false"))
			{
				active = false;
				if(data.contains("oasis"))
				{
					attackCmd.state = CustAttackCmd.STATE_HAS_ANIMAL;
					account.addLog(TravianInfo.getContext().getResources()
							.getString(R.string.Log_Attack_Animal));
				}
				else if(data.contains("report2"))
				{
					attackCmd.state = CustAttackCmd.STATE_LOSE_SOME;
					account.addLog(TravianInfo.getContext().getResources()
							.getString(R.string.Log_Attack_SomeLose));
				}
				else if(data.contains("report3"))
				{
					attackCmd.state = CustAttackCmd.STATE_LOSE_ALL;
					account.addLog(TravianInfo.getContext().getResources()
							.getString(R.string.Log_Attack_AllLose));
				}	
				
				ViewUpdateManager.addFlag(100, village.getVillageId());
			}
			else
				addCurrentStep("/build.php?tt=2&id=39");
		}
		else if(step == 3)
			addCurrentStep(beginMarker + villageInfoMarker + TravianInfo.getInstance().javascripts.get("troop_info") + endMarker);
		else if(step == 4)
		{
			account.getAccountData().handleResponse(data);
			// handleResponse refreshes the troop counts before canSendAttack reads them.
			if(village.custAttackCmdHandler.canSendAttack(attackCmd))
				addCurrentStep(attackScript);
			else
			{
				active = false;
				attackCmd.state = CustAttackCmd.STATE_TROOP_NOT_ENOUGH;
				account.addLog(TravianInfo.getContext().getResources()
						.getString(R.string.Add_Attack_Prompt_NotEnoughTroop));
				ViewUpdateManager.addFlag(100, village.getVillageId());
			}
		}
		else if(step == 5)
			addCurrentStep(TravianInfo.getInstance().javascripts.get("attack_step"));
		else if(step == 6)
		{
			if(data!=null)
			{
				AppUtils.logMessage(account, data);
				if(data.contains("error"))
				{
					active = false;
					// Reads everything after the length of the error: prefix, so the reply is
					// taken to start with that prefix.
					attackCmd.error = data.substring("error:".length());
					attackCmd.bPause = true;
					account.addLog(attackCmd.error);
					ViewUpdateManager.addFlag(100, village.getVillageId());
				}
				else
				{
					attackCmd.error = "";
					if(data.contains("target") && data.contains("time"))
					{
						// Part 0 of the reply gives the travel time and part 1 the target. If
						// parseDuration yields 300, arrival is 300,000 ms from now and the back
						// date is 600,000 ms from now.
						String []response = data.split(";");
						attackCmd.target = response[1].substring("target:".length());
						attackCmd.startTime.setTime(System.currentTimeMillis());
						attackCmd.arriveDate.setTime(System.currentTimeMillis() + AppUtils.parseDuration(response[0].substring("time:".length())) * 1000L);
						attackCmd.backDate.setTime(System.currentTimeMillis() + AppUtils.parseDuration(response[0].substring("time:".length())) * 2000L);
					}
					
					// The untouched type-2 entry has been pushed behind every inserted step, so
					// filling it here makes the OK click the next load.
					setLoadUrl(TravianInfo.getInstance().javascripts.get("click_button") + "clickButtonById('btn_ok')");
				}
			}
		}
		super.onPageLoaded(url, data);
	}
	
	@Override
	public void onFinish(String url, String data)
	{
		// Continuous commands go to waiting for their interval instead of outgoing.
		if(active)
		{
			attackCmd.state = CustAttackCmd.STATE_OUTGOING;
			if(attackCmd.bContinuous)
			{
				attackCmd.state = CustAttackCmd.STATE_WAITING_INTERVAL;
			}
			attackCmd.attackTimes ++;
			ViewUpdateManager.addFlag(100, village.getVillageId());
			
			// Only the ten troop counts are subtracted; the hero slot is not tracked here.
			for(int i = 0; i < 10; i ++)
			{
				village.custAttackCmdHandler.troops[i].n -= attackCmd.troops[i];
			}
		}
		super.onFinish(url, data);
	}

}
