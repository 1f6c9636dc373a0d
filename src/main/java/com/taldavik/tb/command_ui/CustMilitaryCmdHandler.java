/*
 * Drives the per-village military jobs for the account's tribe: academy research, armoury upgrades
 * and troop training in two building slots, all tracked on the shared commands list. Page data
 * arrives through applyAcademyData, applyArmouryData and applyTrainData, which set states and
 * costs on that list. Each execute pass first queues any stale page refresh and stops if it did.
 * Otherwise it promotes research whose building requirements are now met, closes jobs whose end
 * time has passed and recomputes training states. Only when the command manager has no current
 * task does it walk the list in order until processCommand reports that it acted.
 */
package com.taldavik.tb.command_ui;

import android.annotation.SuppressLint;

import com.taldavik.tb.action.AcademyResearchStep;
import com.taldavik.tb.action.ArmouryUpgradeStep;
import com.taldavik.tb.action.TrainTroopStep;
import com.taldavik.tb.action.VillageStep;
import com.taldavik.tb.constants.BuildingSiteTable;
import com.taldavik.tb.data.JsonAcademy;
import com.taldavik.tb.data.JsonArmoury;
import com.taldavik.tb.data.JsonTrain;
import com.taldavik.tb.data.JsonTrain.JsonTrainTroop;
import com.taldavik.tb.data.JsonUnderResearch;
import com.taldavik.tb.data.JsonUnderUpgrade;
import com.taldavik.tb.data.ResInt;
import com.taldavik.tb.data.SiteInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.helpers.AppUtils;
import com.taldavik.tb.alert.ViewUpdateManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

@SuppressLint("DefaultLocale")
public class CustMilitaryCmdHandler extends BaseCmdHandler {
	/**
	 * Both dates start at the epoch through resetRefreshDates, so the first expiry check always
	 * finds them old enough to refresh.
	 */
	public Date academyRefreshDate = null;
	public Date armouryRefreshDate = null;
	
	public TrainBuildingMgr trainBuildingMgr = null;

	/**
	 * Built by refreshCommandList as ten commands for the tribe, with the tenth troop moved to
	 * index 1; sortCommands may later reorder it, and that order is the priority used by execute.
	 */
	public ArrayList<CustMilitaryCmd> commands = null;

	/**
	 * The one research and the one upgrade in progress, taken from the academy and armoury pages;
	 * while either end time is still ahead, no new job of that kind is queued.
	 */
	public JsonUnderResearch underResearch = null;
	public JsonUnderUpgrade underUpgrade = null;

	public CustMilitaryCmdHandler() {
		super();
		commands = new ArrayList<CustMilitaryCmd>();
		trainBuildingMgr = new TrainBuildingMgr();
		resetRefreshDates();
	}

	/**
	 * Rebuilds the list first if it is short or belongs to another tribe, so the match always
	 * comes from the current tribe's commands; returns null when no troop matches.
	 */
	private CustMilitaryCmd findCommandByTroopId(int troopId) {
		refreshCommandList();

		for (int i = 0; i < commands.size(); i++) {
			if (commands.get(i).troopId == troopId) {
				return commands.get(i);
			}
		}

		return null;
	}

	/**
	 * Finishing an upgrade raises armouryLevel by one and picks the next state: from 19 the level
	 * becomes 20 and gives UPGRADE_DONE; reaching armouryTargetLevel gives UPGRADE_INVALID; any
	 * other level stays UPGRADE_VALID so another upgrade can follow.
	 */
	private void finishCompletedJobs() {
		Date curDate = new Date();
		CustMilitaryCmd cmd;
		
		// before() needs the end time to be strictly in the past, so a job ending exactly now is
		// closed on a later pass.
		if (underResearch != null && underResearch.time.before(curDate)) {
			cmd = findCommandByTroopId(underResearch.id);
			if (cmd != null) {
				cmd.setResearchState(CustMilitaryCmd.RESEARCH_DONE);
			}
			underResearch = null;
			ViewUpdateManager.addFlag(103, villageData.getVillageId());
		}

		if (underUpgrade != null && underUpgrade.time.before(curDate)) {
			cmd = findCommandByTroopId(underUpgrade.id);
			if (cmd != null) {
				cmd.armouryLevel++;
				if (cmd.armouryLevel >= 20) {
					cmd.setUpgradeState(CustMilitaryCmd.UPGRADE_DONE);
				} else if (cmd.armouryLevel == cmd.armouryTargetLevel) {
					cmd.setUpgradeState(CustMilitaryCmd.UPGRADE_INVALID);
				} else {
					cmd.setUpgradeState(CustMilitaryCmd.UPGRADE_VALID);
				}
			}
			underUpgrade = null;
			ViewUpdateManager.addFlag(103, villageData.getVillageId());
		}
	}

	/**
	 * Each pending requirement is a building gid with a minimum level; a missing site or a lower
	 * level keeps the command pending, and the first failure ends the check.
	 */
	private void checkResearchDepends() {
		for (CustMilitaryCmd cmd : commands) {
			boolean bSatisfied = true;
			
			if (cmd.researchDepends != null) {
				for (int i = 0; i < cmd.researchDepends.length; i++) {
					SiteInfo site = villageData.findSiteByBuilding(cmd.researchDepends[i].gid);
					if (site == null || site.getLevel() < cmd.researchDepends[i].level) {
						bSatisfied = false;
						break;
					}
				}
				
				if (bSatisfied) {
					// Clearing researchDepends means this command is never checked again, and it
					// becomes eligible for research.
					cmd.researchDepends = null;
					cmd.setResearchState(CustMilitaryCmd.RESEARCH_VALID);
					ViewUpdateManager.addFlag(103, villageData.getVillageId());
				}
			}
		}
	}

	private void sortCommands() {
		Collections.sort(commands, new CommandComparator(this));
	}

	@Override
	public void execute() {
		// A refresh queued here ends the pass, so the later steps work on fresh page data rather
		// than stale costs.
		if (needsRefresh()) {
			return;
		}

		checkResearchDepends();

		finishCompletedJobs();

		updateTrainStates();

		// Only one task runs at a time: if the manager already has a current task, nothing more is
		// queued this pass.
		if (accountInfo.cmdManager.current() != null || commands.size() == 0) {
			return;
		}

		for (int i = 0; i < commands.size(); i++) {
			if (processCommand(commands.get(i))) {
				break;
			}
		}
	}

	/**
	 * Every command is first set to RESEARCH_DONE, so a troop missing from the academy's research
	 * list counts as researched. Listed troops become RESEARCH_INVALID when they carry
	 * dependencies and RESEARCH_VALID otherwise.
	 */
	public void applyAcademyData(JsonAcademy academy) {
		CustMilitaryCmd cmd;

		for (int i = 0; i < commands.size(); i++) {
			commands.get(i).setResearchState(CustMilitaryCmd.RESEARCH_DONE);
		}

		for (int i = 0; i < academy.research.length; i++) {
			cmd = findCommandByTroopId(academy.research[i].id);
			if (academy.research[i].dep != null) {
				cmd.setResearchState(CustMilitaryCmd.RESEARCH_INVALID);
			} else {
				cmd.setResearchState(CustMilitaryCmd.RESEARCH_VALID);
			}
			cmd.researchBtnId = academy.research[i].btnId;
			cmd.researchRes = academy.research[i].res;
			cmd.researchDepends = academy.research[i].dep;
		}
		
		underResearch = academy.underProgress;
		if (academy.underProgress != null) {
			cmd = findCommandByTroopId(academy.underProgress.id);
			// The research already running is marked in progress and willResearch is cleared, so
			// processCommand never queues it a second time.
			cmd.setResearchState(CustMilitaryCmd.RESEARCH_UNDERPROGRESS);
			cmd.willResearch = false;
		}

		// Sorting comes before updateTrainStates because training states depend on the research
		// states set above.
		sortCommands();
		updateTrainStates();
		
		ViewUpdateManager.addFlag(103, villageData.getVillageId());
	}

	/**
	 * All commands start as UPGRADE_INVALID. Each troop listed on the armoury page is marked
	 * researched and takes that page's level, cost and button. A listed troop becomes UPGRADE_DONE
	 * at level 20, or UPGRADE_INVALID when its level equals building 13's level; both outcomes
	 * clear willUpgrade.
	 */
	public void applyArmouryData(JsonArmoury armoury) {
		CustMilitaryCmd cmd;

		for (int i = 0; i < commands.size(); i++) {
			commands.get(i).setUpgradeState(CustMilitaryCmd.UPGRADE_INVALID);
		}

		SiteInfo site = villageData.findSiteByBuilding(13);

		for (int i = 0; i < armoury.upgrade.length; i++) {
			cmd = findCommandByTroopId(armoury.upgrade[i].id);
			cmd.setResearchState(CustMilitaryCmd.RESEARCH_DONE);
			cmd.upgradeBtnId = armoury.upgrade[i].btnId;
			cmd.armouryLevel = armoury.upgrade[i].level;
			cmd.upgradeRes = armoury.upgrade[i].res;
			
			cmd.setUpgradeState(CustMilitaryCmd.UPGRADE_VALID);
			if (cmd.armouryLevel == 20) {
				cmd.setUpgradeState(CustMilitaryCmd.UPGRADE_DONE);
				cmd.willUpgrade = false;
			} else if (cmd.armouryLevel == site.getLevel()) {
				cmd.setUpgradeState(CustMilitaryCmd.UPGRADE_INVALID);
				cmd.willUpgrade = false;
			}
		}

		underUpgrade = armoury.underProgress;
		if (armoury.underProgress != null) {
			cmd = findCommandByTroopId(armoury.underProgress.id);
			cmd.setUpgradeState(CustMilitaryCmd.UPGRADE_UNDERPROGRESS);
			// When the running upgrade reaches the target, no more are wanted; for example, level
			// 4 with target 5 clears willUpgrade.
			if (cmd.armouryLevel + 1 == cmd.armouryTargetLevel) {
				cmd.willUpgrade = false;
			}
		}
		
		sortCommands();
		updateTrainStates();

		ViewUpdateManager.addFlag(103, villageData.getVillageId());
	}

	/**
	 * Each troop on the page is matched to its command. The data goes to trainInfo slot 0 when the
	 * page's gid is the troop's first building in BuildingSiteTable.troopBuildings, and to slot 1
	 * otherwise.
	 */
	public void applyTrainData(JsonTrain train) {
		CustMilitaryCmd cmd;
		boolean ninthOffered, tenthOffered;

		int tribe = accountInfo.getAccountData().tribe;
		int index;
		int buildingId;
		int ninthTroopId, tenthTroopId;
		
		ArrayList<CustMilitaryCmd> trainCommands = new ArrayList<CustMilitaryCmd>();

		trainBuildingMgr.markRefreshed(train);

		if (train.troop != null) {
			for (int j = 0; j < train.troop.length; j++) {
				JsonTrainTroop trainTroop = train.troop[j];
				
				for (int i = 0; i < commands.size(); i++) {
					cmd = commands.get(i);
					
					if (trainTroop.id == cmd.troopId) {
						if (train.gid == BuildingSiteTable.troopBuildings[cmd.troopId - 1][0]) {
							cmd.trainInfo[0].trainRes = trainTroop.res;
							cmd.trainInfo[0].input = trainTroop.input;
							cmd.trainInfo[0].maxNumber = trainTroop.max;
							// The finish time is copied only while interval is 0. With no finish
							// time on the page, slot 0 keeps its old value, while slot 1 is reset
							// to the epoch so isTrainReady treats it as already passed.
							if (cmd.trainInfo[0].interval == 0 && train.finishTime != null) {
								cmd.trainInfo[0].finishTime = train.finishTime;
							}
						} else {
							cmd.trainInfo[1].trainRes = trainTroop.res;
							cmd.trainInfo[1].input = trainTroop.input;
							cmd.trainInfo[1].maxNumber = trainTroop.max;
							if (cmd.trainInfo[1].interval == 0) {
								if (train.finishTime == null) {
									cmd.trainInfo[1].finishTime.setTime(0);
								} else {
									cmd.trainInfo[1].finishTime = train.finishTime;
								}
							}
						}
						
						cmd.curNumber = trainTroop.cur;
						cmd.setResearchState(CustMilitaryCmd.RESEARCH_DONE);
						trainCommands.add(cmd);
					}
				}
			}
		}

		// Buildings 25 and 26 train the ninth and tenth troop of the tribe
		if (train.gid == 26 || train.gid == 25) {
			index = train.gid == 25 ? 0 : 1;
			// Tribe numbers start at 1, so tribe 2 gives troop ids 19 and 20.
			ninthTroopId = (tribe - 1) * 10 + 9;
			tenthTroopId = (tribe - 1) * 10 + 10;
			// ninthOffered and tenthOffered record whether each troop appeared on this page.
			ninthOffered = tenthOffered = false;

			for (CustMilitaryCmd c : trainCommands) {
				if (c.troopId == ninthTroopId) {
					ninthOffered = true;
				} else if (tenthTroopId == c.troopId) {
					tenthOffered = true;
				}
			}

			buildingId = BuildingSiteTable.troopBuildings[ninthTroopId - 1][index];
			SiteInfo site = villageData.findSiteByBuilding(buildingId);
			cmd = findCommandByTroopId(ninthTroopId);
			// The slot is updated even when the troop was not on this page, passing false and the
			// building's current level.
			cmd.trainInfo[index].updateState(ninthOffered, site.getLevel());

			buildingId = BuildingSiteTable.troopBuildings[tenthTroopId - 1][index];
			site = villageData.findSiteByBuilding(buildingId);
			cmd = findCommandByTroopId(tenthTroopId);
			cmd.trainInfo[index].updateState(tenthOffered, site.getLevel());
		}
	}

	@Override
	public void setVillageData(VillageData villageData) {
		super.setVillageData(villageData);
		this.trainBuildingMgr.bind(this, villageData);
		refreshCommandList();
	}

	/**
	 * Only buildings 13 and 22 are handled, each with a fixed age limit of 120000 ms, which is two
	 * minutes; any other id returns false.
	 */
	public boolean queueBuildingRefresh(int buildingId) {
		if (buildingId == 13) {
			return queueRefreshIfExpired(13,
					armouryRefreshDate, "armoury_info",
					String.format(accountInfo.getStringCache().strings[20], villageData.name),
					120000);
		}
		if (buildingId == 22) {
			return queueRefreshIfExpired(22,
					academyRefreshDate, "academy_info",
					String.format(accountInfo.getStringCache().strings[18], villageData.name),
					120000);
		}
		return false;
	}

	/**
	 * Returns true only after queueing a page visit. That needs the building to pass
	 * canUpgradeSite, the refresh date to be more than maxAgeMs old and auto-refresh to be on for
	 * that building. An epoch date always exceeds the limit.
	 */
	public boolean queueRefreshIfExpired(int buildingId, Date refreshDate,
			String hrefKey, String message, long maxAgeMs) {
		if (!villageData.custBuildCmdHandler.canUpgradeSite(buildingId)) {
			return false;
		}

		Date curTime = new Date();

		if (curTime.getTime() - refreshDate.getTime() <= maxAgeMs) {
			return false;
		}
		if (!villageData.autoRefreshBuilding[buildingId - 1]) {
			return false;
		}

		AppUtils.logMessage(accountInfo, accountInfo.getStringCache().buildingNames[buildingId
				- 1] + " of village " + villageData.name + " refresh date "
				+ AppUtils.formatDateTime(refreshDate));

		String buildLocationPage = String.format("/build.php%sgid=%d",
				accountInfo.buildVillageQuery(villageData, false), buildingId);
		accountInfo.cmdManager.addTask(new VillageStep(accountInfo, buildLocationPage, null,
				accountInfo.getJavascripts().get(hrefKey), message, villageData));
		return true;
	}

	/**
	 * Tries research first, then upgrade, then training slots 0 and 1. It returns true when it
	 * queued a step or changed a slot in a way that should end the pass, and false to let execute
	 * try the next command.
	 */
	public boolean processCommand(CustMilitaryCmd cmd) {
		int buildingId;

		if (cmd.willResearch && !isResearchInProgress()) {
			if (cmd.researchRes == null) {
				// With no known cost, the only possible action is a refresh of the academy page;
				// if none is queued, the code falls through to upgrades.
				if (queueBuildingRefresh(22)) {
					return true;
				}
			} else {
				// Costs are checked against storage minus the military limit, and a step is queued
				// only when no single resource of the cost exceeds that amount.
				if (!cmd.researchRes.exceedsAny(villageData.resInfo.storage.minus(villageData
						.getMilitaryLimit()))) {
					// A stale academy page is refreshed before the research step is queued, so the
					// step uses current data.
					if (queueBuildingRefresh(22)) {
						return true;
					}
					accountInfo.cmdManager.addTask(new AcademyResearchStep(accountInfo,
							String.format("/build.php%sgid=%d",
									accountInfo.buildVillageQuery(villageData, false),
									22),
							villageData, cmd, String.format(
									accountInfo.getStringCache().strings[19], villageData.name,
									accountInfo.getStringCache().troopNames[cmd.troopId - 1])));
					return true;
				}
			}
		}

		if (cmd.willUpgrade && !isUpgradeInProgress()) {
			if (cmd.upgradeRes == null) {
				if (queueBuildingRefresh(13)) {
					return true;
				}
			} else {
				if (!cmd.upgradeRes.exceedsAny(villageData.resInfo.storage.minus(villageData
						.getMilitaryLimit()))) {
					if (queueBuildingRefresh(13)) {
						return true;
					}
					// When the state is not UPGRADE_VALID, no step is queued but true is still
					// returned, which ends execute's loop for this pass.
					if (cmd.getUpgradeState() == CustMilitaryCmd.UPGRADE_VALID) {
						accountInfo.cmdManager.addTask(new ArmouryUpgradeStep(accountInfo,
								String.format("/build.php%sgid=%d",
										accountInfo.buildVillageQuery(villageData, false),
										13),
								villageData, cmd, String.format(
										accountInfo.getStringCache().strings[21],
										villageData.name, accountInfo.getStringCache().troopNames[cmd.troopId - 1],
										cmd.armouryLevel + 1)));
					}
					return true;
				}
			}
		}

		for (int i = 0; i < 2; i++) {
			// A total of 0 means no limit. Once trained reaches a non-zero total, the slot is
			// closed and false lets the next command run.
			if (cmd.trainInfo[i].willTrain && cmd.trainInfo[i].total != 0
					&& cmd.trainInfo[i].trained >= cmd.trainInfo[i].total) {
				cmd.trainInfo[i].trainState = 1;
				cmd.trainInfo[i].willTrain = false;
				
				ViewUpdateManager.addFlag(103, villageData.getVillageId());
				AppUtils.logMessage(accountInfo, "Train complete: village "
						+ villageData.name);
				return false;
			}

			// When a working slot's finish time passes, it is marked idle and the rally refresh
			// date is reset; returning true ends the pass.
			if (System.currentTimeMillis() > cmd.trainInfo[i].finishTime.getTime()
					&& cmd.trainInfo[i].bWorking) {
				villageData.custAttackCmdHandler.resetRallyRefreshDate();
				ViewUpdateManager.addFlag(103, villageData.getVillageId());

				cmd.trainInfo[i].bWorking = false;
				
				return true;
			}
			
			if (isTrainReady(cmd, i)) {
				buildingId = BuildingSiteTable.troopBuildings[cmd.troopId - 1][i];
				SiteInfo site = villageData.findSiteByBuilding(buildingId);
				
				// site is non-null here because isTrainReady already found the building.
				if (cmd.trainInfo[i].needLevel > site.getLevel()) {
					return false;
				}

				// minRes and troopCount both come from the same available amount, storage minus
				// the military limit.
				ResInt minRes = cmd.trainInfo[i].calcRequiredRes(villageData.resInfo.storage
						.minus(villageData.getMilitaryLimit()));
				int troopCount = cmd.trainInfo[i].calcTrainCount(villageData.resInfo.storage
						.minus(villageData.getMilitaryLimit()));

				if (cmd.trainInfo[i].trainRes == null) {
					if (trainBuildingMgr
							.refreshBuilding(BuildingSiteTable.troopBuildings[cmd.troopId - 1][i])) {
						return true;
					}
				} else {
					// Caps the batch at what is left of the total; for example, total 100, trained
					// 80 and troopCount 30 give 20.
					if (cmd.trainInfo[i].total != 0 && (cmd.trainInfo[i].trained + troopCount) > cmd.trainInfo[i].total) {
						troopCount = cmd.trainInfo[i].total - cmd.trainInfo[i].trained;
					}
					
					if (!minRes.exceedsAny(villageData.resInfo.storage.minus(villageData
							.getMilitaryLimit()))) {
						if (trainBuildingMgr
								.refreshBuilding(BuildingSiteTable.troopBuildings[cmd.troopId - 1][i])) {
							return true;
						}
						
						String stepName = String.format(
								accountInfo.getStringCache().strings[23], villageData.name,
								accountInfo.getStringCache().buildingNames[BuildingSiteTable.troopBuildings[cmd.troopId - 1][i] - 1],
								accountInfo.getStringCache().troopNames[cmd.troopId - 1],
								troopCount);
						accountInfo.cmdManager.addTask(new TrainTroopStep(accountInfo,
								trainBuildingMgr
										.buildUrl(BuildingSiteTable.troopBuildings[cmd.troopId - 1][i]),
										villageData, cmd, i, troopCount,
								stepName));
						
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * A slot is ready only when it is wanted, its building exists above level 0 and its finish
	 * time is strictly in the past.
	 */
	public boolean isTrainReady(CustMilitaryCmd cmd, int index) {
		if (!cmd.trainInfo[index].willTrain) {
			return false;
		}

		int buildingId = BuildingSiteTable.troopBuildings[cmd.troopId - 1][index];
		SiteInfo site = villageData.findSiteByBuilding(buildingId);
		if (site == null || site.getLevel() == 0) {
			return false;
		}

		if (System.currentTimeMillis() <= cmd.trainInfo[index].finishTime
				.getTime()) {
			return false;
		}

		return true;
	}

	@Override
	public int getPriority() {
		return 4;
	}

	public void resetRefreshDates() {
		academyRefreshDate = new Date(0);
		armouryRefreshDate = new Date(0);
		trainBuildingMgr.resetRefreshTimes();
	}

	/**
	 * The academy, then the armoury, then the training buildings are checked against the account's
	 * refreshTime; the first one that queues a refresh wins.
	 */
	public boolean needsRefresh() {
		boolean refresh;
		
		refresh = queueRefreshIfExpired(22, academyRefreshDate,
				"academy_info",
				String.format(accountInfo.getStringCache().strings[18], villageData.name),
				accountInfo.getAccountData().refreshTime);
		if (refresh) {
			return true;
		}

		refresh = queueRefreshIfExpired(13, armouryRefreshDate,
				"armoury_info",
				String.format(accountInfo.getStringCache().strings[20], villageData.name),
				accountInfo.getAccountData().refreshTime);
		if (refresh) {
			return true;
		}

		return trainBuildingMgr.refreshNext();
	}

	/**
	 * after() means a job whose time has passed but is not yet cleared counts as not in progress,
	 * so a new one may be queued before finishCompletedJobs runs.
	 */
	public boolean isResearchInProgress() {
		Date curDate = new Date();
		return underResearch != null && underResearch.time.after(curDate);
	}

	public boolean isUpgradeInProgress() {
		Date curDate = new Date();
		return underUpgrade != null && underUpgrade.time.after(curDate);
	}

	public void refreshCommandList() {
		int academyLevel;
		int tribe = accountInfo.getAccountData().tribe;

		// With a full list, upgrade state 3 is set when building 13's level is not above the
		// troop's armoury level, below the top level 20.
		if (commands.size() == 10) {
			SiteInfo site = villageData.findSiteByBuilding(13);
			academyLevel = site != null ? site.getLevel() : 0;

			for (CustMilitaryCmd cmd : commands) {				
				if (academyLevel <= cmd.armouryLevel && cmd.armouryLevel < 20) {
					cmd.setUpgradeState(CustMilitaryCmd.UPGRADE_INVALID);
				}
				
				// Troop ids ending in 9 or 0, the ninth and tenth of a tribe, are always set to
				// UPGRADE_DONE.
				if (cmd.troopId % 10 == 0 || cmd.troopId % 10 == 9) {
					cmd.setUpgradeState(CustMilitaryCmd.UPGRADE_DONE);
				}
			}
		}

		// Rebuild the list when it is incomplete or belongs to another tribe
		if (commands.size() < 10
				|| ((commands.get(1).troopId - 1) / 10 + 1) != tribe) {
			commands.clear();

			for (int i = 0; i < 10; i++) {
				// Tribe 3 gives troop ids 21 to 30.
				commands.add(new CustMilitaryCmd((tribe - 1) * 10 + i + 1));
			}

			commands.get(0).setResearchState(CustMilitaryCmd.RESEARCH_DONE);

			commands.get(9).setResearchState(CustMilitaryCmd.RESEARCH_DONE);
			commands.get(9).setUpgradeState(CustMilitaryCmd.UPGRADE_DONE);
			commands.get(8).setUpgradeState(CustMilitaryCmd.UPGRADE_DONE);

			// Move the last troop to the second position
			commands.add(1, commands.get(9));
			// After the insert the list holds eleven entries, with the tenth troop also at the
			// end; removing index 10 drops that duplicate, leaving the order 1, 10, 2 through 9.
			commands.remove(10);
		}
		
		updateTrainStates();
	}

	/**
	 * Slots with trainState 0 are left untouched. Any other slot becomes 2, then 1 when research
	 * is done and the slot's building id is non-zero, exists and is above level 0.
	 */
	public void updateTrainStates() {
		SiteInfo site;
		
		for (CustMilitaryCmd cmd : commands) {
			if (cmd.trainInfo[0].trainState != 0) {
				cmd.trainInfo[0].trainState = 2;
				if (cmd.getResearchState() == CustMilitaryCmd.RESEARCH_DONE) {
					int bid = BuildingSiteTable.troopBuildings[cmd.troopId - 1][0];
					if (bid != 0) {
						site = villageData.findSiteByBuilding(bid);
						if (site != null && site.getLevel() != 0) {
							cmd.trainInfo[0].trainState = 1;
						}
					}
				}
			}
			
			if (cmd.trainInfo[1].trainState != 0) {
				cmd.trainInfo[1].trainState = 2;
				if (cmd.getResearchState() == CustMilitaryCmd.RESEARCH_DONE) {
					int bid = BuildingSiteTable.troopBuildings[cmd.troopId - 1][1];
					if (bid != 0) {
						site = villageData.findSiteByBuilding(bid);
						if (site != null && site.getLevel() != 0) {
							cmd.trainInfo[1].trainState = 1;
						}
					}
				}
			}
		}
	}
}
