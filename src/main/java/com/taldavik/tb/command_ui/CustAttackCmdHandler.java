/*
 * Runs the village's custom attacks once per execute pass. It acts only when the rally point site
 * is usable and no rally refresh was queued on this pass. The first loop moves at most one command
 * to STATE_WILL_SENDING. It also returns the troops of finished outgoing attacks to the cache and
 * marks commands that lack troops. The second loop queues an AttackTask for the first ready
 * command that is not paused and is under its limit, so each pass queues at most one attack.
 * troops is a ten-slot troop cache that updateTroops fills and canSendAttack reads.
 */
package com.taldavik.tb.command_ui;

import com.taldavik.tb.action.AttackTask;
import com.taldavik.tb.action.VillageStep;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.data.JsonTroop;
import com.taldavik.tb.datahandler.AccountData;
import com.taldavik.tb.helpers.AppUtils;

import java.util.ArrayList;
import java.util.Date;

public class CustAttackCmdHandler extends BaseCmdHandler
{
	public ArrayList<CustAttackCmd> commands;
	/**
	 * Time the rally point troop data was last read. At the epoch the data counts as stale, so
	 * troop checks are skipped and a refresh is due.
	 */
	public Date rallyRefreshDate;
	
	/**
	 * Slot i holds the unit at position i within the account's tribe, as computed in updateTroops.
	 */
	public JsonTroop[] troops;
	
	public boolean bAttackAnimal;
	public boolean bAttackSomeLoss;
	public boolean bAttackAllLose;
	
	public CustAttackCmdHandler()
	{
		commands = null;
		rallyRefreshDate = null;
		
		troops = new JsonTroop[10];
		
		bAttackAnimal = false;
		bAttackSomeLoss = false;
		bAttackAllLose = false;
		commands = new ArrayList<CustAttackCmd>();
		rallyRefreshDate = new Date(0);

		for (int i = 0; i < 10; i++)
		{
			troops[i] = new JsonTroop();
		}
	}
	
	@Override
	public void execute()
	{
		// 16: rally point
		if (villageData.custBuildCmdHandler.canUpgradeSite(16) &&!refreshRallyIfNeeded())
		{
			boolean bTriggered = false;
			// The loop stops at the first command it makes ready to send. A command marked short
			// of troops lets the loop go on to the next command.
			for (CustAttackCmd cmd : commands)
			{
				cmd.refreshRandIfOutOfRange();
				// Commands in the animal, some-loss or all-loss states are resent only when the
				// matching option is on. Otherwise they keep their state and are skipped.
				if (cmd.state == CustAttackCmd.STATE_HAS_ANIMAL || cmd.state == CustAttackCmd.STATE_LOSE_SOME || cmd.state == CustAttackCmd.STATE_LOSE_ALL)
				{
					if (cmd.state == CustAttackCmd.STATE_HAS_ANIMAL && !bAttackAnimal)
						continue;
					if (cmd.state == CustAttackCmd.STATE_LOSE_SOME && !bAttackSomeLoss)
						continue;
					if (cmd.state == CustAttackCmd.STATE_LOSE_ALL && !bAttackAllLose)
						continue;
					cmd.state = CustAttackCmd.STATE_WILL_SENDING;
					bTriggered = true;
					break;
				}
				else
				{
					if (cmd.state == CustAttackCmd.STATE_WAITING_INTERVAL)
					{
						boolean judge = false;
						// A normal command waits rand minutes after its troops return, while a
						// continuous one counts from startTime. For example, rand 15 with backDate
						// 12:00 becomes ready just after 12:15.
						if(cmd.bContinuous == false)
							judge = System.currentTimeMillis() > cmd.backDate.getTime() + cmd.rand * 60 * 1000;
						else 
							judge = System.currentTimeMillis() > cmd.startTime.getTime() + cmd.rand * 60 * 1000;
						if(judge)
						{
							// The troop check runs only when the rally data is under 20 minutes
							// old. With older data the command is sent without a check.
							if( (System.currentTimeMillis() - rallyRefreshDate.getTime()) < 20 * 60 * 1000)
							{
								if(this.canSendAttack(cmd) == false)
								{
								    cmd.state = CustAttackCmd.STATE_TROOP_NOT_ENOUGH;
								    bTriggered = true;
								    continue;
								}
							}
							cmd.state = CustAttackCmd.STATE_WILL_SENDING;
							bTriggered = true;
							break;
						}
					}
					else if (cmd.state == CustAttackCmd.STATE_TROOP_NOT_ENOUGH)
					{
						// A command short of troops is retried once the cache shows enough troops,
						// or once the data is over 20 minutes old and can't be relied on.
						if ((System.currentTimeMillis() - rallyRefreshDate.getTime()) > 20 * 60 * 1000 || (canSendAttack(cmd)))
						{
							cmd.state = CustAttackCmd.STATE_WILL_SENDING;
							bTriggered = true;
							break;
						}
					}
					else if (cmd.state == CustAttackCmd.STATE_OUTGOING)
					{
						// Once the return time has passed, the command's troops are added back to
						// the cache without a page reload, and a new wait and troop count are
						// drawn.
						if (System.currentTimeMillis() > cmd.backDate.getTime())
						{
							bTriggered = true;
							cmd.state = CustAttackCmd.STATE_WAITING_INTERVAL;
							for (int i = 0; i < 10; i++)
							{
								this.troops[i].n += cmd.troops[i];
							}
							cmd.randomizeTroops();
						}
					}
				}
			}
			for (CustAttackCmd cmd : commands)
			{
				// A limit of 0 means no limit. Otherwise a command stops being sent once
				// attackTimes equals attackTimes_Limit.
				if ((cmd.attackTimes_Limit == 0 || (cmd.attackTimes_Limit != cmd.attackTimes))
						&& !cmd.bPause && cmd.state == CustAttackCmd.STATE_WILL_SENDING)
				{
					// The URL carries the village query and the target coordinates. The log text
					// fills cached string 27 with the village name and "(x,y)".
					AttackTask attack = new AttackTask(accountInfo,String.format("/position_details.php%sx=%d&y=%d", accountInfo.buildVillageQuery(villageData, false),cmd.target_x, cmd.target_y), villageData, cmd,String.format(accountInfo.getStringCache().strings[27], villageData.name, String.format("(%d,%d)", cmd.target_x, cmd.target_y)));
					accountInfo.cmdManager.addTask(attack);
					break;
				}
			}
			if (bTriggered)
			{	
				// Flags view update 100 for this village whenever any command changed state on
				// this pass.
				ViewUpdateManager.addFlag(100, villageData.getVillageId());
			}
			
		}
	}
	
	public void updateTroops(JsonTroop[] t)
	{
		int tribe = accountInfo.getAccountData().tribe;
		for (int i = 0; i < t.length; i++)
		{
			// Each tribe's unit ids fill a block of ten. For example, tribe 2 and id 13 give 13 -
			// 11 = 2. An id outside the tribe's block gives an index outside 0..9 and throws
			// ArrayIndexOutOfBoundsException.
			int index = t[i].id - ((tribe - 1) * 10 + 1);
			if (troops[index] == null)
			{
				troops[index] = new JsonTroop();
			}
			troops[index].id = t[i].id;
			troops[index].n = t[i].n;
		}
	}

	/**
	 * Returns true only if every slot's planned count fits the cached count and, when the hero is
	 * wanted, the hero is based in this village and is present.
	 */
	public boolean canSendAttack(CustAttackCmd cmd)
	{
		for (int i = 0; i < 10; i++)
		{
			if (cmd.troops[i] > troops[i].n)
			{
				return false;
			}
		}
		if (cmd.bWithHero)
		{
			AccountData accountData = accountInfo.getAccountData();
			if (!(accountData.heroIn == villageData.getVillageId() && accountData.inventory.hero.isInVillage))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public int getPriority()
	{
		return 4;
	}
	
	/**
	 * Queues a reload of the rally point troop page when the data is older than the account's
	 * refreshTime and auto refresh is on for building slot 15. A true result makes execute skip
	 * the rest of this pass.
	 */
	public boolean refreshRallyIfNeeded()
	{
		boolean bRefresh = false;
		Date date = new Date();
		if ((date.getTime()-rallyRefreshDate.getTime())>accountInfo.getAccountData().refreshTime
				&& villageData.autoRefreshBuilding[15])
        {
            AppUtils.logMessage(accountInfo, "rally of "+villageData.name+" refresh date "
                    +AppUtils.formatDateTime(rallyRefreshDate));
            String link = String.format("/build.php%stt=2&id=39",
					accountInfo.buildVillageQuery(villageData, false));
			VillageStep step = new VillageStep(accountInfo,link, null,
					accountInfo.getJavascripts().get("troop_info"),
					String.format(accountInfo.getStringCache().strings[22],villageData.name,
							accountInfo.getStringCache().buildingNames[15]), villageData);
			accountInfo.cmdManager.addTask(step);
			bRefresh = true;
		}
		return bRefresh;
	}
	
	/**
	 * With the epoch date the next refresh check is due at once, and the troop data is treated as
	 * stale until it is read again.
	 */
	public void resetRallyRefreshDate()
	{
		rallyRefreshDate = new Date(0);
	}
}
