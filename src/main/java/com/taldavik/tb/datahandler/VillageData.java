/*
 * Holds one village's resource stock, 40 building sites, attack counters and command handlers, and
 * answers build-planning questions about them. Current stock is projected from a backed-up
 * snapshot plus hourly production. The handlers and the account reach this object through the
 * back-references set in attachAccount. Planning reads each site's gid and levels together with
 * the GameTables requirement tables: canBuild tests one building, planPrerequisites lays a
 * building and its prerequisites over a plan of sites, and chooseBuildSite picks a resource field
 * to upgrade. runCommandsOfType is the per-run entry point; it refreshes stock and then executes
 * the handlers of one priority.
 */
package com.taldavik.tb.datahandler;

import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.BaseCmdHandler;
import com.taldavik.tb.command_ui.CustAttackCmdHandler;
import com.taldavik.tb.command_ui.CustBuildCmd;
import com.taldavik.tb.command_ui.CustBuildCmdHandler;
import com.taldavik.tb.command_ui.CustCelebrationCmdHandler;
import com.taldavik.tb.command_ui.CustFarmListCmdHandler;
import com.taldavik.tb.command_ui.CustFoundVillageCmdHandler;
import com.taldavik.tb.command_ui.CustMarketCmd;
import com.taldavik.tb.command_ui.CustMarketCmdHandler;
import com.taldavik.tb.command_ui.CustMilitaryCmdHandler;
import com.taldavik.tb.command_ui.CustResBalanceCmdHandler;
import com.taldavik.tb.command_ui.CustUICmdHandler;
import com.taldavik.tb.command_ui.CustUIReadIncomingAttackCmd;
import com.taldavik.tb.data.JsonDemolish;
import com.taldavik.tb.data.JsonIncomingAttack.JsonAttackInfo;
import com.taldavik.tb.data.JsonMovements;
import com.taldavik.tb.data.ResInfo;
import com.taldavik.tb.data.ResInt;
import com.taldavik.tb.data.ResLimit;
import com.taldavik.tb.data.SiteInfo;
import com.taldavik.tb.constants.BuildingSiteTable;
import com.taldavik.tb.constants.GameTables;
import com.taldavik.tb.constants.ResCalc;
import com.taldavik.tb.helpers.AppUtils;

import java.util.ArrayList;
import java.util.Date;

public class VillageData {
	/**
	 * Result codes of getSiteUpgradeState, telling which build actions a site allows.
	 */
	public static final int BUILDABLE_NONE = 1;
	public static final int BUILDABLE_ONLY_DEMOLISH = 2;
	public static final int BUILDABLE_CREATE = 3;
	public static final int BUILDABLE_ONLY_UPGRADE = 4;
	public static final int BUILDABLE_MIX = 5;
	public ResInfo resInfo = null;
	public ResLimit resLimit = null;
	/**
	 * One flag per gid from 1 to 41; the constructors set every entry to true.
	 */
	public boolean autoRefreshBuilding[] = new boolean[41];
	public boolean autoRefreshDorf2 = true;
	public String name;
	public int mapId;
	public int x;
	public int y;
	public int mapType;
	public int population;
	public boolean isCapital = false;
	public boolean bActive;
	/**
	 * Index i holds site number i + 1; indexes 0 to 17 are the resource fields that
	 * chooseBuildSite scans.
	 */
	public SiteInfo siteInfo[] = new SiteInfo[40];
	public JsonDemolish demolish;
	private int villageId;
	public CustBuildCmdHandler custBuildCmdHandler = null;
	public CustMarketCmdHandler custMarketCmdHandler = null;
	public CustMilitaryCmdHandler custTroopCmdHandler = null;
	public CustFarmListCmdHandler custFarmListCmdHandler = null;
	public CustAttackCmdHandler custAttackCmdHandler = null;
	public CustResBalanceCmdHandler custResBalanceCmdHandler = null;
	public CustCelebrationCmdHandler custCelebrationCmdHandler = null;
	public CustFoundVillageCmdHandler custFoundVillageCmdHandler = null;
	public JsonMovements attackInfo = new JsonMovements();
	public ArrayList<JsonAttackInfo> incomingAttacks = new ArrayList<JsonAttackInfo>();
	public boolean bBuildFullStore = false;
	/**
	 * Execution order for runCommandsOfType. The list stays empty until attachAccount fills it.
	 */
	public transient ArrayList<BaseCmdHandler> cmdHandlers = new ArrayList<BaseCmdHandler>();
	public transient CustUICmdHandler custUICmdHandler = null;
	public transient boolean readingRaidList = false;
	public transient boolean importAttackList = false;
	public transient boolean bDeletingFarmList = false;
	public transient AccountInfo accountInfo = null;
	public transient CustUIReadIncomingAttackCmd custUIReadIncomingAttackCmd = null;
	private transient Toast noEnoughToast = null;

	/**
	 * This constructor leaves accountInfo null and cmdHandlers empty, so attachAccount must run
	 * before any handler or account-dependent method is used.
	 */
	public VillageData() {
		resLimit = new ResLimit();
		custBuildCmdHandler = new CustBuildCmdHandler();
		custMarketCmdHandler = new CustMarketCmdHandler();
		custUICmdHandler = new CustUICmdHandler();
		custTroopCmdHandler = new CustMilitaryCmdHandler();
		custFarmListCmdHandler = new CustFarmListCmdHandler();
		custAttackCmdHandler = new CustAttackCmdHandler();
		custResBalanceCmdHandler = new CustResBalanceCmdHandler();
		custCelebrationCmdHandler = new CustCelebrationCmdHandler();
		custFoundVillageCmdHandler = new CustFoundVillageCmdHandler();
		resInfo = new ResInfo();
		for (int i = 0; i < 40; i++)
			this.siteInfo[i] = new SiteInfo(i + 1);
		for (int i = 0; i < 41; i++)
			autoRefreshBuilding[i] = true;
	}

	public VillageData(AccountInfo accountInfo) {
		resLimit = new ResLimit();
		custBuildCmdHandler = new CustBuildCmdHandler();
		custMarketCmdHandler = new CustMarketCmdHandler();
		custUICmdHandler = new CustUICmdHandler();
		custTroopCmdHandler = new CustMilitaryCmdHandler();
		custFarmListCmdHandler = new CustFarmListCmdHandler();
		custAttackCmdHandler = new CustAttackCmdHandler();
		custResBalanceCmdHandler = new CustResBalanceCmdHandler();
		custCelebrationCmdHandler = new CustCelebrationCmdHandler();
		custFoundVillageCmdHandler = new CustFoundVillageCmdHandler();
		resInfo = new ResInfo();
		for (int i = 0; i < 40; i++)
			this.siteInfo[i] = new SiteInfo(i + 1);
		for (int i = 0; i < 41; i++)
			autoRefreshBuilding[i] = true;
		this.attachAccount(accountInfo);
	}

	/**
	 * Returns the first plan row whose gid equals the given gid or is 0 (free), or -1 when all 40
	 * rows hold other buildings. Because buildSitePlan packs occupied rows first, an existing gid
	 * is found before any free row.
	 */
	private int findSiteIndex(int plan[][], int gid) {
		int i = 0;
		for (i = 0; i < 40; i++) {
			if (plan[i][0] == gid || plan[i][0] == 0)
				break;
		}
		if (i == 40)
			i = -1;
		return i;
	}

	public static boolean isResourceSlot(int id) {
		// Ids up to 4 are the resource field gids. Values from 60 upward take in the 61 and 62
		// field-group codes that chooseBuildSite reads.
		return id <= 4 || id >= 60;
	}

	/**
	 * Recomputes storage from storageBak each time, rather than adding to storage, so repeated
	 * calls do not compound. Example: 600 wood backed up, 300 per hour, 1800 seconds elapsed gives
	 * 600 + 300 * 1800 / 3600 = 750, capped at maxStorage.
	 */
	private void updateStorage() {
		Date dNow = new Date();
		double n = (dNow.getTime() - resInfo.bakDate.getTime()) / 1000.0;
		resInfo.storage.l1 = resInfo.storageBak.l1 + resInfo.production.l1 * n / 3600;
		resInfo.storage.l2 = resInfo.storageBak.l2 + resInfo.production.l2 * n / 3600;
		resInfo.storage.l3 = resInfo.storageBak.l3 + resInfo.production.l3 * n / 3600;
		// For the fourth resource, production.l5 is subtracted, so this value grows at the net
		// rate and can fall.
		resInfo.storage.l4 = resInfo.storageBak.l4 + (resInfo.production.l4 - resInfo.production.l5) * n
				/ 3600;
		if (resInfo.storage.l1 > resInfo.maxStorage.l1)
			resInfo.storage.l1 = resInfo.maxStorage.l1;
		if (resInfo.storage.l2 > resInfo.maxStorage.l2)
			resInfo.storage.l2 = resInfo.maxStorage.l2;
		if (resInfo.storage.l3 > resInfo.maxStorage.l3)
			resInfo.storage.l3 = resInfo.maxStorage.l3;
		if (resInfo.storage.l4 > resInfo.maxStorage.l4)
			resInfo.storage.l4 = resInfo.maxStorage.l4;
	}

	public int getMaxLevel(int gid) {
		// Outside the capital, resource fields stop at 10. Every other gid reads BuildingSiteTable
		// at index gid - 1.
		if (!isCapital && gid <= 4)
			return 10;
		else if (gid == 0)
			return 0;
		else
			return BuildingSiteTable.maxLevels[gid - 1];
	}

	/**
	 * Returns a 1-based site number among the first 18 fields, or 0 while any field's gid is still
	 * unknown. cmdType picks the strategy: 4 takes the lowest level, 5 the weakest production
	 * ratio, 6 the smallest stock, and 7 affordability. Any other type, or a strategy that finds
	 * nothing, falls back to site 1.
	 */
	public int chooseBuildSite(CustBuildCmd cmd) {
		int i = 0;
		int minLevel = 255;
		int chosenSite = 1;
		int buildingCount[] = { 0, 0, 0, 0 };
		// An entry is set false when some field of that type (gid 1 to 4) is below the target
		// level. In modes 5 and 6, only those types can be chosen.
		boolean bSitePriority[] = { true, true, true, true };
		// resource fields not all known yet
		for (i = 0; i < 18; i++) {
			if (siteInfo[i].getGid() == 0)
				return 0;
		}
		// 查找未达到要求等级的 升任务栏目
		for (i = 0; i < 18; i++) {
			if (siteInfo[i].getGid() != 0) {
				if (siteInfo[i].getLevel() < cmd.level) // 有建筑等级低于目标等级，升级该建筑
				{
					bSitePriority[siteInfo[i].getGid() - 1] = false;
				}
			}
		}

		// gid 61 skips crop fields, gid 62 takes crop fields only
		// 升最低级建筑
		if (cmd.cmdType == 4) {
			// Sums the levels of each field type; the sums break ties between fields of equal
			// level.
			for (i = 0; i < 18; i++) {
				buildingCount[siteInfo[i].getGid() - 1] += siteInfo[i].getLevel();
			}
			for (i = 0; i < 18; i++) {
				// gid 61 leaves out crop fields (gid 4), and gid 62 considers crop fields only.
				if ((cmd.gid == 61) && (siteInfo[i].getGid() == 4))
					continue;
				if ((cmd.gid == 62) && (siteInfo[i].getGid() != 4))
					continue;
				if (minLevel > siteInfo[i].getLevel()) {
					minLevel = siteInfo[i].getLevel();
					chosenSite = i + 1;
				} else if (minLevel == siteInfo[i].getLevel()) {
					if (buildingCount[siteInfo[chosenSite - 1].getGid() - 1] > buildingCount[siteInfo[i].getGid() - 1]) {
						minLevel = siteInfo[i].getLevel();
						chosenSite = i + 1;
						continue;
					}
				}
			}
			return chosenSite;
		}

		if (cmd.cmdType == 5) {
			double resDeficiency[] = { 9, 10, 8, 5 };
			double resRatio[] = { 0, 0, 0, 0 };
			// Production of each type scaled against the second type, minus a fixed offset.
			// Example: l1 = 1200 and l2 = 1000 give 12 - 9 = 3. resRatio[1] is never set and stays
			// 0.
			resRatio[0] = resInfo.production.l1 * 10 / resInfo.production.l2 - resDeficiency[0];
			resRatio[2] = resInfo.production.l3 * 10 / resInfo.production.l2 - resDeficiency[2];
			resRatio[3] = resInfo.production.l4 * 10 / resInfo.production.l2 - resDeficiency[3];
			int minLevelType = -1;
			double fMinLevel = 1000 * 1000;
			for (int k = 0; k < 4; k++) {
				if ((cmd.gid == 61) && ((k + 1) == 4))
					continue;
				if ((cmd.gid == 62) && ((k + 1) != 4))
					continue;
				// Only types that still have a field below cmd.level are eligible, and the lowest
				// ratio wins.
				if (fMinLevel > resRatio[k] && !bSitePriority[k]) {
					fMinLevel = resRatio[k];
					minLevelType = k;
				}
			}
			// If no type qualified, minLevelType stays -1 and no field has gid 0 here, so site 1
			// is returned.
			minLevel = 100;
			// Within the chosen type, the lowest-level field is picked; the first one found wins a
			// tie.
			for (int k = 0; k < 18; k++) {
				if (siteInfo[k].getGid() == (minLevelType + 1)) {
					if (minLevel > siteInfo[k].getLevel()) {
						minLevel = siteInfo[k].getLevel();
						chosenSite = k + 1;
					}
				}
			}
			return chosenSite;
		}

		if (cmd.cmdType == 6) {
			double fMinLevel = 10 * 1000 * 1000;
			int minLevelType = -1;
			double fLevel = 0;
			for (int k = 0; k < 4; k++) {
				if ((cmd.gid == 61) && ((k + 1) == 4))
					continue;
				if ((cmd.gid == 62) && ((k + 1) != 4))
					continue;

				if (k == 0)
					fLevel = resInfo.storage.l1;
				if (k == 1)
					fLevel = resInfo.storage.l2;
				if (k == 2)
					fLevel = resInfo.storage.l3;
				if (k == 3)
					fLevel = resInfo.storage.l4;
				// Picks the eligible type with the smallest current stock, then its lowest-level
				// field below.
				if (fMinLevel > fLevel && !bSitePriority[k]) {
					fMinLevel = fLevel;
					minLevelType = k + 1;
				}
			}
			minLevel = 100;
			for (int k = 0; k < 18; k++) {
				if (siteInfo[k].getGid() == minLevelType) {
					if (minLevel > siteInfo[k].getLevel()) {
						minLevel = siteInfo[k].getLevel();
						chosenSite = k + 1;
					}
				}
			}
			return chosenSite;
		}

		if (cmd.cmdType == 7) {
			double storageDistance[][] = new double[18][4];

			for (int k = 0; k < 18; k++) {
				// For each field, stock minus the cost of its next level, per resource; a negative
				// entry is a shortfall.
				ResInt resNeed = ResCalc.getBuildCost(siteInfo[k].getGid(), (siteInfo[k].getLevel() + 1));
				storageDistance[k][0] = resInfo.storage.l1 - resNeed.l1;
				storageDistance[k][1] = resInfo.storage.l2 - resNeed.l2;
				storageDistance[k][2] = resInfo.storage.l3 - resNeed.l3;
				storageDistance[k][3] = resInfo.storage.l4 - resNeed.l4;
			}

			// first phase: ready to build
			double fMinStorage = 100 * 1000 * 1000;
			int minStorageType = 0;
			double fStorage = 0;
			for (int k = 0; k < 18; k++) {
				if ((cmd.gid == 61) && (siteInfo[k].getGid() == 4))
					continue;
				if ((cmd.gid == 62) && (siteInfo[k].getGid() != 4))
					continue;
				if (siteInfo[k].getLevel() < cmd.level) {
					if (storageDistance[k][0] >= 0 && storageDistance[k][1] >= 0 && storageDistance[k][2] >= 0
							&& storageDistance[k][3] >= 0) {
						fStorage = -1;
						for (int j = 0; j < 4; j++) {
							if (fStorage < storageDistance[k][j])
								fStorage = storageDistance[k][j];
						}
						// Among affordable fields below the target, keeps the one whose largest
						// surplus is smallest. Example: fields with largest surpluses of 500 and
						// 200 pick the 200 field.
						if (fMinStorage > fStorage) {
							minStorageType = k + 1;
							fMinStorage = fStorage;
						}
					}
				}
			}
			if (minStorageType > 0)
				return minStorageType;
			// second phase: wait to build
			fMinStorage = 100 * 1000 * 1000;
			minStorageType = 0;
			for (int k = 0; k < 18; k++) {
				if ((cmd.gid == 61) && (siteInfo[k].getGid() == 4))
					continue;
				if ((cmd.gid == 62) && (siteInfo[k].getGid() != 4))
					continue;
				if (siteInfo[k].getLevel() < cmd.level) {
					if (storageDistance[k][0] >= 0 && storageDistance[k][1] >= 0 && storageDistance[k][2] >= 0
							&& storageDistance[k][3] >= 0) {
						continue;
					}
					// For an unaffordable field, the wait is the longest shortfall divided by
					// hourly production. Example: 600 wood short at 300 per hour gives 2 hours.
					// The field with the shortest wait is chosen.
					fStorage = -1 * 100 * 1000 * 1000;
					if (storageDistance[k][0] < 0 && fStorage < -storageDistance[k][0] / resInfo.production.l1)
						fStorage = -storageDistance[k][0] / resInfo.production.l1;
					if (storageDistance[k][1] < 0 && fStorage < -storageDistance[k][1] / resInfo.production.l2)
						fStorage = -storageDistance[k][1] / resInfo.production.l2;
					if (storageDistance[k][2] < 0 && fStorage < -storageDistance[k][2] / resInfo.production.l3)
						fStorage = -storageDistance[k][2] / resInfo.production.l3;
					if (storageDistance[k][3] < 0 && fStorage < -storageDistance[k][3] / resInfo.production.l4)
						fStorage = -storageDistance[k][3] / resInfo.production.l4;
					if (fMinStorage > fStorage) {
						fMinStorage = fStorage;
						minStorageType = k + 1;
					}
				}
			}
			if (minStorageType != 0)
				return minStorageType;
		}

		return chosenSite;
	}

	/**
	 * Returns now plus the longest wait among the short resources, in milliseconds: the shortfall
	 * divided by hourly production, times 3,600,000. Example: 600 short at 300 per hour gives
	 * 7,200,000 ms.
	 */
	public Date getResourceReadyTime(ResInt resNeed) {
		Date date = new Date();
		int minutes = -10 * 1000 * 1000;
		int minMinutes = -10 * 1000 * 1000;
		if (resInfo.storage.l1 < resNeed.l1) {
			minutes = (int) ((resNeed.l1 - resInfo.storage.l1) / resInfo.production.l1 * (3600 * 1000));
			if (minutes > minMinutes)
				minMinutes = minutes;
		}
		if (resInfo.storage.l2 < resNeed.l2) {
			minutes = (int) ((resNeed.l2 - resInfo.storage.l2) / resInfo.production.l2 * (3600 * 1000));
			if (minutes > minMinutes)
				minMinutes = minutes;
		}
		if (resInfo.storage.l3 < resNeed.l3) {
			minutes = (int) ((resNeed.l3 - resInfo.storage.l3) / resInfo.production.l3 * (3600 * 1000));
			if (minutes > minMinutes)
				minMinutes = minutes;
		}
		if (resInfo.storage.l4 < resNeed.l4) {
			minutes = (int) ((resNeed.l4 - resInfo.storage.l4) / resInfo.production.l4 * (3600 * 1000));
			if (minutes > minMinutes)
				minMinutes = minutes;
		}
		// A negative computed wait is replaced by 10,000,000 ms. When nothing is short, the value
		// stays at its negative start, which yields a time before now.
		if (minMinutes < 0 && minMinutes != -10 * 1000 * 1000)
			minMinutes = 10 * 1000 * 1000;

		return (new Date(date.getTime() + minMinutes));
	}

	/**
	 * Recursively marks gid at the given level in plan. It returns early when the building already
	 * exists, or when gid 25 or 26 is asked for and the other one already stands.
	 */
	void planPrerequisites(int gid, int level, int plan[][]) {
		SiteInfo cSite = findSiteByBuilding(gid);
		int siteIndex = 0;
		if (cSite != null) {
			siteIndex = findSiteIndex(plan, gid);
			// For an existing building, only raises its planned level, and only when the request
			// exceeds both the plan and the site's upgrade level.
			if (level > plan[siteIndex][1] && level > cSite.getUpgradeLevel())
				plan[siteIndex][1] = level;
			return;
		}

		if (gid == 25 && findSiteByBuilding(26) != null)
			return;
		if (gid == 26 && findSiteByBuilding(25) != null)
			return;

		int planLevel[] = new int[41];
		for (int i = 0; i < 40; i++) {
			if (siteInfo[i].getGid() != 0) {
				if (planLevel[siteInfo[i].getGid() - 1] < siteInfo[i].getUpgradeLevel()) {
					planLevel[siteInfo[i].getGid() - 1] = siteInfo[i].getUpgradeLevel();
				}
				if (siteInfo[i].getGid() == gid && siteInfo[i].getLevel() > 0) {
					return;
				}
			}
		}

		// Prerequisites from buildingProducts are planned first, each at its required level, so
		// they take free rows before gid does.
		for (int j = 0; j < GameTables.buildingProducts[gid - 1].length; j++) {
			if (GameTables.buildingProducts[gid - 1][j][0] != 0
					&& GameTables.buildingProducts[gid - 1][j][1] > 0) {
				planPrerequisites(GameTables.buildingProducts[gid - 1][j][0],
						GameTables.buildingProducts[gid - 1][j][1], plan);
			}
		}

		siteIndex = findSiteIndex(plan, gid);
		if (siteIndex != -1) {
			plan[siteIndex][0] = gid;
			plan[siteIndex][1] = level;
		} else {
			// One Toast is created lazily and cancelled before each show, so repeated failures
			// reuse a single message.
			if (null == noEnoughToast)
				noEnoughToast = Toast.makeText(TravianInfo.getContext(), R.string.no_enough_empty_site,
						Toast.LENGTH_SHORT);
			noEnoughToast.cancel();
			noEnoughToast.show();
		}
	}

	/**
	 * A null argument is ignored. The alert fires only when the attack count rises to a nonzero
	 * value; the stored values are then replaced and the account recounts. This method needs
	 * accountInfo to be attached.
	 */
	public void updateAttackInfo(JsonMovements attackInfo) {
		if (attackInfo != null) {
			boolean bAttack = false;
			if (this.attackInfo.attacktimes < attackInfo.attacktimes && attackInfo.attacktimes != 0)
				bAttack = true;
			this.attackInfo.attacktimes = attackInfo.attacktimes;
			this.attackInfo.latesttime = attackInfo.latesttime;
			if (bAttack)
				AppUtils.alertAttack(accountInfo, this);
			accountInfo.updateInAttackNumber();
		}
	}

	/**
	 * Gives every handler its back-reference and rebuilds cmdHandlers. The list order is the order
	 * runCommandsOfType executes them in, with the UI handler first. Clearing first means a
	 * repeated call does not leave duplicate handlers.
	 */
	public void attachAccount(AccountInfo accountInfo) {
		this.accountInfo = accountInfo;
		custBuildCmdHandler.setVillageData(this);
		custMarketCmdHandler.setVillageData(this);
		custUICmdHandler.setVillageData(this);
		custTroopCmdHandler.setVillageData(this);
		custFarmListCmdHandler.setVillageData(this);
		custAttackCmdHandler.setVillageData(this);
		custResBalanceCmdHandler.setVillageData(this);
		custCelebrationCmdHandler.setVillageData(this);
		custFoundVillageCmdHandler.setVillageData(this);
		cmdHandlers.clear();
		cmdHandlers.add(custUICmdHandler);
		cmdHandlers.add(custBuildCmdHandler);
		cmdHandlers.add(custMarketCmdHandler);
		cmdHandlers.add(custTroopCmdHandler);
		cmdHandlers.add(custFarmListCmdHandler);
		cmdHandlers.add(custAttackCmdHandler);
		cmdHandlers.add(custResBalanceCmdHandler);
		cmdHandlers.add(custCelebrationCmdHandler);
		cmdHandlers.add(custFoundVillageCmdHandler);
	}

	/**
	 * Tests whether gid can be built, using three GameTables rows for that gid. bCurLevel counts
	 * finished levels, otherwise planned upgrade levels. bPhysicallySafe excludes the resource
	 * fields and gids 16, 31, 32 and 33. bThoroughly keeps levels that are under construction.
	 */
	public boolean canBuild(int gid, boolean bCurLevel, boolean bPhysicallySafe, boolean bThoroughly) {
		if (gid > 41)
			return true;
		if (gid == 12)
			return false;
		if ((gid <= 4 || gid == 16 || gid == 31 || (gid >= 32 && gid <= 33)) && bPhysicallySafe)
			return false;

		boolean bResult = true;
		int k = 0;
		int curVillLevel[] = new int[41];

		if (bCurLevel) {
			// 已建成的级别
			for (int i = 0; i < 40; i++) {
				if (siteInfo[i].getGid() != 0) {
					if (curVillLevel[siteInfo[i].getGid() - 1] < siteInfo[i].getLevel()) {
						int buildId = siteInfo[i].getGid();
						curVillLevel[buildId - 1] = siteInfo[i].getLevel();
						// Unless bThoroughly is set, a level still under a building contract on
						// this site is not counted as finished.
						if (custBuildCmdHandler.building_contract != null && !bThoroughly) {
							for (k = 0; k < custBuildCmdHandler.building_contract.length; k++) {
								if ((custBuildCmdHandler.building_contract[k].aid - 1) == i)
									curVillLevel[buildId - 1]--;
							}
						}
					}
				}
			}
		} else {
			// 建成+升级的级别
			for (int i = 0; i < 40; i++) {
				// This branch records each site's upgrade gid at its upgrade level, so planned
				// buildings count as present.
				if (siteInfo[i].getGid() != 0 || siteInfo[i].getUpgradeGid() != 0) {
					int buildId = siteInfo[i].getUpgradeGid();
					if (curVillLevel[buildId - 1] < siteInfo[i].getUpgradeLevel()) {
						curVillLevel[buildId - 1] = siteInfo[i].getUpgradeLevel();
					}
				}
			}
		}

		// 必要
		for (k = 0; k < GameTables.buildingLevels[gid - 1].length; k++) {
			// A row of buildingLevels passes if it is non-empty and every entry holds. An entry's
			// code -1 needs the building present, -3 always holds, -2 needs a level of 1 up to
			// below the max, and any other value needs an exact level match. Example: the entry
			// {15, 3} holds only when gid 15 stands at exactly 3.
			if (GameTables.buildingLevels[gid - 1][k][0] == 0) {
				if (k == 0)
					bResult = false;
				break;
			}

			if ((GameTables.buildingLevels[gid - 1][k][1] == -1) && (curVillLevel[GameTables.buildingLevels[gid - 1][k][0] - 1] > 0)) {
				; // NOTHING
			} else if (GameTables.buildingLevels[gid - 1][k][1] == -3) {
				; // NOTHING
			} else if (GameTables.buildingLevels[gid - 1][k][1] == -2
					&& (curVillLevel[GameTables.buildingLevels[gid - 1][k][0] - 1] < getMaxLevel(gid))
					&& (curVillLevel[GameTables.buildingLevels[gid - 1][k][0] - 1] > 0)) {
				; // NOTHING
			} else if (GameTables.buildingLevels[gid - 1][k][1] != curVillLevel[GameTables.buildingLevels[gid - 1][k][0] - 1]) {
				bResult = false;
			}
		}
		// A satisfied buildingLevels row settles the result as buildable at once; otherwise the
		// checks go on.
		if (k != 0 && bResult) {
			return bResult;
		}

		// 替代
		bResult = true;
		for (k = 0; k < GameTables.buildingTypes[gid - 1].length; k++) {
			if (GameTables.buildingTypes[gid - 1][k][0] == 0) // 无替代建筑
			{
				if (k == 0)
					bResult = true;
				break;
			}
			// In buildingTypes, any entry that matches under the same codes blocks gid. An empty
			// row lets the check pass.
			if ((GameTables.buildingTypes[gid - 1][k][1] == -1)
					&& (curVillLevel[GameTables.buildingTypes[gid - 1][k][0] - 1] > 0)) {
				bResult = false;
			} else if (GameTables.buildingTypes[gid - 1][k][1] == -3) {
				bResult = false;
			} else if (GameTables.buildingTypes[gid - 1][k][1] == -2
					&& (curVillLevel[GameTables.buildingTypes[gid - 1][k][0] - 1] < getMaxLevel(gid))
					&& curVillLevel[GameTables.buildingTypes[gid - 1][k][0] - 1] > 0) {
				bResult = false;
			} else if (GameTables.buildingTypes[gid - 1][k][1] == curVillLevel[GameTables.buildingTypes[gid - 1][k][0] - 1]) {
				bResult = false;
			}
		}
		if (k != 0 && !bResult) {
			return bResult;
		}

		// 本身
		for (k = 0; k < GameTables.buildingProducts[gid - 1].length; k++) {
			// In buildingProducts, zero entries are skipped. A non-positive code that is not a
			// special case, or a required level above the counted one, stops the loop. gid is
			// buildable only when the loop reaches the end of the row.
			if (GameTables.buildingProducts[gid - 1][k][0] == 0) // empty entry
			{
				continue;
			}

			if (GameTables.buildingProducts[gid - 1][k][1] == -1
					&& curVillLevel[GameTables.buildingProducts[gid - 1][k][0] - 1] > 0) {
				; // NOTHING
			} else if (GameTables.buildingProducts[gid - 1][k][1] == -3) {
				; // NOTHING
			} else if (GameTables.buildingProducts[gid - 1][k][1] == -2
					&& curVillLevel[GameTables.buildingProducts[gid - 1][k][0] - 1] < getMaxLevel(gid)
					&& curVillLevel[GameTables.buildingProducts[gid - 1][k][0] - 1] > 0) {
				; // NOTHING
			} else if (GameTables.buildingProducts[gid - 1][k][1] <= 0) // 无前置建筑
			{
				break;
			} else if (GameTables.buildingProducts[gid - 1][k][1] > curVillLevel[GameTables.buildingProducts[gid - 1][k][0]
					- 1]) {
				break;
			}
		}

		return (k == GameTables.buildingProducts[gid - 1].length);
	}

	/**
	 * Tests gids 5 to 41 against planned levels, excluding the resource fields and the other
	 * excluded gids. The passing gids are packed at the front and the rest are zeros.
	 */
	public int[] getBuildableIds() {
		int buildableIds[] = new int[41];
		for (int i = 0; i < 41; i++)
			buildableIds[i] = 0;
		int k = 0;
		for (int i = 4; i < 41; i++) {
			if (canBuild(i + 1, false, true, true)) {
				buildableIds[k] = i + 1;
				k++;
			}
		}
		return buildableIds;
	}

	/**
	 * Entries from 1 to 100 are read as a percentage of capacity; 0, negatives and values over 100
	 * stay absolute amounts. Example: 50 with a capacity of 8000 gives 4000, while 150 stays 150.
	 */
	public ResInt percentToAmount(ResInt resPercent) {
		ResInt resAmount = new ResInt(resPercent);

		if (resAmount.l1 <= 100 && resAmount.l1 > 0)
			resAmount.l1 = resInfo.maxStorage.l1 * resAmount.l1 / 100;

		if (resAmount.l2 <= 100 && resAmount.l2 > 0)
			resAmount.l2 = resInfo.maxStorage.l2 * resAmount.l2 / 100;

		if (resAmount.l3 <= 100 && resAmount.l3 > 0)
			resAmount.l3 = resInfo.maxStorage.l3 * resAmount.l3 / 100;

		if (resAmount.l4 <= 100 && resAmount.l4 > 0)
			resAmount.l4 = resInfo.maxStorage.l4 * resAmount.l4 / 100;

		return resAmount;
	}

	/**
	 * Returns the first site holding gid, or null when there is none.
	 */
	public SiteInfo findSiteByBuilding(int gid) {
		SiteInfo cSite = null;

		for (int i = 0; i < 40; i++) {
			if (siteInfo[i].getGid() == gid) {
				cSite = siteInfo[i];
				break;
			}
		}

		return cSite;
	}

	/**
	 * Lists gids 5 to 40 with no site, skipping gid 12, gids 38 to 40 and the gids tied to a tribe
	 * value other than the account's. The list is packed at the front and ends in zeros; it needs
	 * accountInfo to be attached.
	 */
	public int[] getUnbuiltBuildingIds() {
		int buildingIds[] = new int[41];
		int nIds = 0;
		int tribe = accountInfo.getAccountData().tribe;

		for (int i = 4; i < 40; i++) {
			if (((i + 1) == 12)
					|| (i + 1) == 38 || (i + 1 == 39) || (i + 1 == 40) || ((i + 1) == 41 && tribe != 1)
					|| ((i + 1) == 31 && tribe != 1) || ((i + 1) == 35 && tribe != 2) || ((i + 1) == 32 && tribe != 2)
					|| ((i + 1) == 36 && tribe != 3) || (i + 1 == 23 && tribe != 3) || ((i + 1 == 33 && tribe != 3)))
				continue;
			if (findSiteByBuilding(i + 1) == null) {
				buildingIds[nIds] = i + 1;
				nIds++;
			}
		}

		return buildingIds;
	}

	public int getVillageId() {
		return villageId;
	}

	/**
	 * Site is 1-based. Demolishing needs gid 15 at level 10 or more, and a level still under
	 * contract does not count toward that.
	 */
	public int getSiteUpgradeState(int site) {
		SiteInfo cSite;
		boolean mainBuilding10 = false;

		if (!siteInfo[site - 1].isEnable())
			return BUILDABLE_NONE;

		cSite = findSiteByBuilding(15);

		if (cSite != null) {
			int l = cSite.getLevel();
			if (custBuildCmdHandler.isInContract(15)) {
				l--;
			}
			if (l >= 10) {
				mainBuilding10 = true;
			}
		}

		if (siteInfo[site - 1].getUpgradeLevel() == siteInfo[site - 1].getLevel()) {
			// A resource field with nothing pending can only be upgraded, and only until its max
			// level. An empty site (upgrade level 0) can only get a new building.
			if ((siteInfo[site - 1].getGid() <= 4) && (siteInfo[site - 1].getGid() != 0)) {
				if (siteInfo[site - 1].getUpgradeLevel() == getMaxLevel(siteInfo[site - 1].getGid()))
					return BUILDABLE_NONE;
				else
					return BUILDABLE_ONLY_UPGRADE;
			} else {
				if (siteInfo[site - 1].getUpgradeLevel() == 0)
					return BUILDABLE_CREATE;
				else if (mainBuilding10 && siteInfo[site - 1].getUpgradeLevel() == getMaxLevel(siteInfo[site - 1].getGid()))
					return BUILDABLE_ONLY_DEMOLISH;
				else if (mainBuilding10) {
					return BUILDABLE_MIX;
				} else
					return BUILDABLE_ONLY_UPGRADE;
			}
		} else if (siteInfo[site - 1].getUpgradeLevel() > siteInfo[site - 1].getLevel()) {
			if (siteInfo[site - 1].getUpgradeLevel() == getMaxLevel(siteInfo[site - 1].getGid()))
				return BUILDABLE_NONE;
			else
				return BUILDABLE_ONLY_UPGRADE;
		} else if (siteInfo[site - 1].getUpgradeLevel() < siteInfo[site - 1].getLevel()) {
			if (siteInfo[site - 1].getUpgradeLevel() == 0)
				return BUILDABLE_NONE;
			else if (mainBuilding10)
				return BUILDABLE_ONLY_DEMOLISH;
			else
				return BUILDABLE_MIX;

		}

		return BUILDABLE_MIX;
	}

	/**
	 * The amount is also added to storageBak, because updateStorage rebuilds storage from the
	 * backup and an addition made only to storage would be lost. Only storage is clamped to
	 * capacity.
	 */
	public void addResources(ResInt resValue) {
		resInfo.storage.l1 += resValue.l1;
		resInfo.storage.l2 += resValue.l2;
		resInfo.storage.l3 += resValue.l3;
		resInfo.storage.l4 += resValue.l4;
		resInfo.storageBak.l1 += resValue.l1;
		resInfo.storageBak.l2 += resValue.l2;
		resInfo.storageBak.l3 += resValue.l3;
		resInfo.storageBak.l4 += resValue.l4;
		if (resInfo.storage.l1 > resInfo.maxStorage.l1)
			resInfo.storage.l1 = resInfo.maxStorage.l1;
		if (resInfo.storage.l2 > resInfo.maxStorage.l2)
			resInfo.storage.l2 = resInfo.maxStorage.l2;
		if (resInfo.storage.l3 > resInfo.maxStorage.l3)
			resInfo.storage.l3 = resInfo.maxStorage.l3;
		if (resInfo.storage.l4 > resInfo.maxStorage.l4)
			resInfo.storage.l4 = resInfo.maxStorage.l4;
	}

	/**
	 * Sums the cargo of active market commands from the account's other villages that are bound
	 * here and have not yet arrived.
	 */
	public ResInt getIncomingResources() {
		ResInt resIncoming = new ResInt();
		AccountData accountData = accountInfo.getAccountData();
		Date date = new Date();
		for (int i = 0; i < accountData.villages.size(); i++) {
			VillageData vData = accountData.villages.get(i);
			if (vData == this)
				continue;
			for (int j = 0; j < vData.custMarketCmdHandler.commands.size(); j++) {
				CustMarketCmd cmd = vData.custMarketCmdHandler.commands.get(j);
				if (cmd.state != CustMarketCmd.COMMAND_FREE && cmd.destVillageID == villageId
						&& cmd.arriveTime.after(date))
					resIncoming = resIncoming.plus(cmd.res);
			}
		}
		return resIncoming;
	}

	public ResInt getMilitaryLimit() {
		return percentToAmount(resLimit.militaryLimit);
	}

	/**
	 * Copies the gids of occupied sites into the first plan rows, in site order and with level 0,
	 * and leaves the rest as free rows. It then plans gid at level 1 with its prerequisites. Each
	 * row holds a gid and a planned level.
	 */
	public int[][] buildSitePlan(int gid) {
		int plan[][] = new int[40][2];
		int n = 0;
		for (int i = 0; i < 40; i++) {
			if (siteInfo[i].getGid() != 0) {
				plan[n][0] = siteInfo[i].getGid();
				n += 1;
			}
		}
		planPrerequisites(gid, 1, plan);
		return plan;
	}

	public void runCommandsOfType(int nType) {
		// Stock is refreshed first so the handlers see the current amounts.
		updateStorage();
		// Once the latest attack time has passed, the count drops by one per call and the account
		// recounts.
		if (attackInfo.attacktimes > 0 && attackInfo.latesttime.before(new Date())) {
			attackInfo.attacktimes--;
			attackInfo.latesttime.setTime(-757659648L);
			accountInfo.updateInAttackNumber();
		}
		// Runs only the handlers whose priority matches, in list order. It stops as soon as the
		// account's command manager holds a current command, so at most one handler starts a
		// command per call.
		for (int i = 0; i < cmdHandlers.size(); i++) {
			if (cmdHandlers.get(i).getPriority() == nType) {
				cmdHandlers.get(i).execute();
				if (accountInfo.getCmdManager().current() != null)
					break;
			}
		}
	}

	public void setVillageId(int vilId) {
		this.villageId = vilId;
	}
}
