/*
 * Holds the per-account state reported by the game server and merges each JSON response into it.
 * handleResponse parses the text with Gson into JsonData. Section by section, as that object's
 * flags say, it copies data into account fields, the village list, and the active village's sites
 * and command handlers. After each section it raises ViewUpdateManager flags so views can refresh.
 * attachAccountInfo must run before handleResponse, because handleResponse uses the accountInfo
 * and bakVillages it sets.
 */
package com.taldavik.tb.datahandler;

import com.google.gson.Gson;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.constants.BuildingSiteTable;
import com.taldavik.tb.dao.XWorldDao;
import com.taldavik.tb.data.AdventureLocation;
import com.taldavik.tb.data.IdMap;
import com.taldavik.tb.data.JsonData;
import com.taldavik.tb.data.JsonIncomingAttack.JsonAttackInfo;
import com.taldavik.tb.data.JsonInventory;
import com.taldavik.tb.data.JsonVillage;
import com.taldavik.tb.helpers.AppUtils;

import java.util.ArrayList;
import java.util.Date;

public class AccountData {
	public int rank;
	public int aid;
	public int uid;
	public String alliance;
	public int tribe;
	public int population;
	public int speed;
	public int gold;
	public int silver;
	public ArrayList<VillageData> villages;
	public String ajaxToken;
	public int[] culture;
	public AdventureLocation[] location;
	public Date accountRefreshDate;
	public Date inventoryRefreshDate;
	public Date adventureRefreshDate;
	public Date heroBackDate;
	/**
	 * Pairs village ids with map ids; filled by the adventure section and read by the player
	 * section, possibly from an earlier response.
	 */
	private IdMap[] idMap;

	public JsonInventory inventory;
	/**
	 * Holds the village id where the hero was last seen, set from the troop section.
	 */
	public int heroIn;
	public int inAttackNumber;
	/**
	 * Scratch list used to rebuild villages in server order; transient, so Gson neither saves nor
	 * restores it.
	 */
	public transient ArrayList<VillageData> bakVillages;
	/**
	 * Target of every village-level section; chosen from curV or from the village marked active.
	 */
	public transient VillageData activeVillageData;
	public transient AccountInfo accountInfo;
	/**
	 * Milliseconds; the constructor uses 90 minutes and attachAccountInfo uses 30 minutes when it
	 * finds zero.
	 */
	public int refreshTime;
	public boolean canRequestData;
	public boolean showActionPrompt;
	public boolean roundTransfer;
	public String attack_alert_value;
	public boolean bAdventure;
	public boolean bEasyFirst;
	public int adventrueRange;
	public int minimumHealth;

	public AccountData(AccountInfo accountInfo) {
		rank = 0;
		aid = 0;
		uid = 0;
		alliance = "";
		tribe = 1;
		population = 0;
		speed = 1;
		gold = 0;
		silver = 0;
		villages = new ArrayList<VillageData>();
		ajaxToken = "";
		culture = new int[4];
		location = new AdventureLocation[] {};
		// Refresh dates start at time zero, the oldest possible value.
		adventureRefreshDate = new Date(0);
		inventoryRefreshDate = new Date(0);
		inventory = new JsonInventory();
		accountRefreshDate = new Date(0);
		heroBackDate = new Date();
		inAttackNumber = 0;
		idMap = new IdMap[] {};
		bakVillages = null;
		activeVillageData = null;
		this.accountInfo = accountInfo;
		canRequestData = true;
		refreshTime = 0;
		showActionPrompt = false;
		roundTransfer = true;
		attack_alert_value = null;
		bEasyFirst = true;
		adventrueRange = 60;
		minimumHealth = 30;

		if (attack_alert_value == null) {
			attack_alert_value = "VIBRATE";
		}
		if (refreshTime == 0) {
			// 1000 * 60 * 90 = 5,400,000 ms.
			refreshTime = 1000 * 60 * 90;
		}
	}

	/**
	 * Returns the first village flagged as capital, or null when none is flagged; the flag is set
	 * in the player section of handleResponse.
	 */
	public VillageData getCapitalVillage() {
		for (int i = 0; i < villages.size(); i++) {
			VillageData villageData = villages.get(i);
			if (villageData.isCapital) {
				return villageData;
			}
		}
		return null;
	}

	/**
	 * Linear search by village id; null when no village matches.
	 */
	public VillageData getVillageById(long villageId) {
		for (int i = 0; i < villages.size(); i++) {
			VillageData villageData = villages.get(i);
			if (villageData.getVillageId() == villageId) {
				return villageData;
			}
		}
		return null;
	}

	/**
	 * Restores the transient fields that Gson leaves null on a loaded instance and hands the
	 * AccountInfo to every village.
	 */
	public void attachAccountInfo(AccountInfo ai) {
		bakVillages = new ArrayList<VillageData>();
		accountInfo = ai;
		for (int i = 0; i < villages.size(); i++) {
			villages.get(i).attachAccount(ai);
		}
		if (attack_alert_value == null) {
			attack_alert_value = "VIBRATE";
		}
		if (refreshTime == 0) {

			// 1000 * 60 * 30 = 1,800,000 ms.
			refreshTime = 1000 * 60 * 30;
		}
	}

	/**
	 * Returns false when not logged in, on an abnormal page, when ajaxToken is missing, or on any
	 * exception; otherwise returns true. Sections are applied in a fixed order, so later sections
	 * see the active village chosen by earlier ones.
	 */
	public boolean handleResponse(String responseText) {
		if (!accountInfo.bLogin) {
			return false;
		}
		AppUtils.logMessage(accountInfo, responseText);
		// Text containing "response:" counts as handled without any JSON parsing.
		if (responseText.contains("response:")) {
			return true;
		}
		Gson gson = AppUtils.createGson();
		try {
			JsonData jsonData = gson.fromJson(responseText, JsonData.class);
			if (jsonData.bAbnormal) {
				accountInfo.logout(true);
				return false;
			}
			if (jsonData.culture != null) {
				culture = jsonData.culture;
			}
			// A present ajaxToken gates every section; without it, the else branch logs out.
			if (jsonData.ajaxToken != null) {
				ajaxToken = jsonData.ajaxToken;
				// curV picks the active village, whose resources are copied, backed up, and used
				// to update build start dates.
				if (jsonData.curV != 0) {
					activeVillageData = getVillageById(jsonData.curV);
					if (activeVillageData != null) {
						activeVillageData.resInfo = jsonData.curRes;
						activeVillageData.resInfo.backupStorage();
						activeVillageData.custBuildCmdHandler.updateStartDates();
						activeVillageData.custBuildCmdHandler.queueCroplandIfLow();
						ViewUpdateManager.addFlag(4,
								jsonData.curV);
					}
				}

				if (jsonData.bAccountInfo) {
					// A changed village count, when the list is not empty, resets the three
					// refresh dates to time zero and raises flag 15.
					if (villages.size() != 0
							&& villages.size() != jsonData.account.vi.length) {
						accountRefreshDate.setTime(0);
						adventureRefreshDate.setTime(0);
						inventoryRefreshDate.setTime(0);
						ViewUpdateManager.addFlag(15, 0);
					}
					bakVillages.clear();
					// Existing VillageData objects are reused by id so their state survives, and
					// new ids get fresh objects. After clear and addAll, the list follows server
					// order and drops villages the server no longer lists: local [A, B] with
					// server [B, C] becomes [B, C].
					for (int i = 0; i < jsonData.account.vi.length; i++) {
						JsonVillage jsonVillage = jsonData.account.vi[i];
						VillageData villageData = getVillageById(jsonVillage.id);
						if (villageData == null) {
							villageData = new VillageData(accountInfo);
							villages.add(villageData);
						}
						villageData.name = jsonVillage.name;
						villageData.setVillageId(jsonVillage.id);
						villageData.bActive = jsonVillage.active;
						if (villageData.bActive) {
							// The village the server marks active overrides the one picked from
							// curV.
							activeVillageData = villageData;
						}
						bakVillages.add(villageData);
					}
					villages.clear();
					villages.addAll(bakVillages);
					tribe = jsonData.account.tribe;
					// The account record follows the reported tribe; flag 1 is raised only when it
					// changed.
					if (accountInfo.account.tribe != tribe) {
						ViewUpdateManager.addFlag(
								1, 0);
						accountInfo.account.tribe = tribe;
					}

					gold = jsonData.account.gold;
					silver = jsonData.account.silver;
					alliance = jsonData.account.alliance;
					uid = jsonData.account.uid;
					speed = jsonData.account.speed;
					ViewUpdateManager.addFlag(16, 0);
				}

				if (jsonData.bAdventure) {
					heroIn = jsonData.adventure.heroIn;
					idMap = jsonData.adventure.idMap;
					location = jsonData.adventure.location;
					adventureRefreshDate = new Date();
					ViewUpdateManager.addFlag(9, 0);
				}

				if (jsonData.bInventory) {
					inventory = jsonData.inventory;
					inventoryRefreshDate = new Date();
					ViewUpdateManager.addFlag(5, 0);
				}

				if (jsonData.bSpieler) {
					rank = jsonData.spieler.rank;
					aid = jsonData.spieler.aid;
					population = jsonData.spieler.population;
					int capital_village_id = jsonData.spieler.mainVillage;
					accountRefreshDate = new Date();
					// First pass: give each village its mapId from idMap and mark it capital when
					// that mapId equals mainVillage. A village with no idMap entry keeps its
					// previous mapId.
					for (int i = 0; i < villages.size(); i++) {
						VillageData villageData = villages.get(i);
						for (int j = 0; j < idMap.length; j++) {
							if (idMap[j].villageId == villageData
									.getVillageId()) {
								villageData.mapId = idMap[j].mapId;
								break;
							}
						}
						villageData.isCapital = villageData.mapId == capital_village_id;
					}
					// Second pass: copy coordinates and population from the entry with the same
					// mapId.
					for (int i = 0; i < villages.size(); i++) {
						VillageData villageData = villages.get(i);
						for (int j = 0; j < jsonData.spieler.villages.length; j++) {
							if (villageData.mapId == jsonData.spieler.villages[j].mapId) {
								villageData.x = jsonData.spieler.villages[j].coordinateX;
								villageData.y = jsonData.spieler.villages[j].coordinateY;
								villageData.population = jsonData.spieler.villages[j].population;
							}
						}
					}

					ViewUpdateManager.addFlag(16, 0);

				}
				if (jsonData.bDorf1) {
					activeVillageData.mapType = jsonData.dorf1.mapType;
					// Sites 0 to 17 take their building ids from the resourceGids row for mapType
					// - 1, since mapType counts from 1. Level and upgradeLevel are both set to the
					// reported level.
					for (int i = 0; i < 18; i++) {
						activeVillageData.siteInfo[i].setEnable(true);
						// setGid fills upgradeGid only while it is zero, so a planned upgrade id
						// already on the site is kept.
						activeVillageData.siteInfo[i]
								.setGid(BuildingSiteTable.resourceGids[activeVillageData.mapType - 1][i]);
						activeVillageData.siteInfo[i]
								.setLevel(jsonData.dorf1.village_map[i]);
						activeVillageData.siteInfo[i]
								.setUpgradeLevel(jsonData.dorf1.village_map[i]);
					}
					activeVillageData.custBuildCmdHandler.setBuildingContract(jsonData.dorf1.building_contract);
					activeVillageData.custBuildCmdHandler.dorf1RefreshDate = new Date();
					activeVillageData.custBuildCmdHandler.updateStartDates();
					activeVillageData.custBuildCmdHandler.applyContracts();
					activeVillageData.custBuildCmdHandler
							.syncSiteInfo(Integer.MAX_VALUE);
					activeVillageData.updateAttackInfo(jsonData.dorf1.movements);
					ViewUpdateManager
							.addFlag(7, jsonData.curV);
					ViewUpdateManager.addFlag(21,
							jsonData.curV);
				}

				if (jsonData.bDorf2) {
					// Sites 18 to 39 are disabled first, so only the sites listed in the response
					// end up enabled.
					for (int i = 18; i < 40; i++) {
						activeVillageData.siteInfo[i].setEnable(false);
					}
					for (int i = 0; i < jsonData.dorf2.village_map.length; i++) {
						// bid counts from 1, so bid 19 maps to index 18.
						activeVillageData.siteInfo[jsonData.dorf2.village_map[i]
								.getBid() - 1].setEnable(true);
						activeVillageData.siteInfo[jsonData.dorf2.village_map[i]
								.getBid() - 1].setGid(jsonData.dorf2.village_map[i]
								.getGid());
						activeVillageData.siteInfo[jsonData.dorf2.village_map[i]
								.getBid() - 1]
								.setLevel(jsonData.dorf2.village_map[i].getLevel());
						activeVillageData.siteInfo[jsonData.dorf2.village_map[i]
								.getBid() - 1].setUpgradeLevel(jsonData.dorf2.village_map[i]
								.getLevel());
					}
					// empty fixed sites get their default building ids
					if (activeVillageData.siteInfo[38].getGid() == 0) {
						activeVillageData.siteInfo[38].setGid(16);
					}
					if (activeVillageData.siteInfo[39].getGid() == 0) {
						// Uses tribe + 30: tribe 1 gives 31, tribe 3 gives 33.
						activeVillageData.siteInfo[39].setGid(tribe
								+ 31 - 1);
					}
					// The handler calls run in the same order as in the dorf1 section.
					activeVillageData.custBuildCmdHandler.setBuildingContract(jsonData.dorf2.building_contract);
					activeVillageData.custBuildCmdHandler.dorf2RefreshDate = new Date();
					activeVillageData.custBuildCmdHandler.updateStartDates();
					activeVillageData.custBuildCmdHandler.applyContracts();
					activeVillageData.custBuildCmdHandler
							.syncSiteInfo(Integer.MAX_VALUE);
					ViewUpdateManager.addFlag(8,
							jsonData.curV);
				}

				if (jsonData.bDemolish) {
					activeVillageData.demolish = jsonData.demolish;
					// endTime is copied only when present, so an earlier demolishStartDate is
					// otherwise kept.
					if (jsonData.demolish.endTime != null) {
						activeVillageData.custBuildCmdHandler.demolishStartDate = jsonData.demolish.endTime;
					}
					ViewUpdateManager.addFlag(101,
							jsonData.curV);
				}

				if (jsonData.bMerchant) {
					activeVillageData.custMarketCmdHandler.merchant = jsonData.merchants;
					activeVillageData.custMarketCmdHandler.marketRefreshDate = new Date();
					ViewUpdateManager.addFlag(14,
							jsonData.curV);
				}

				// Merchant and carry data both raise flag 14.
				if (jsonData.bCarry) {
					activeVillageData.custMarketCmdHandler.carry = jsonData.carry;
					ViewUpdateManager.addFlag(14,
							jsonData.curV);
				}

				// The academy, armoury, and train sections all raise flag 103.
				if (jsonData.bAcademy) {
					activeVillageData.custTroopCmdHandler.applyAcademyData(jsonData.academy);
					activeVillageData.custTroopCmdHandler.academyRefreshDate = new Date();
					ViewUpdateManager.addFlag(103,
							jsonData.curV);
				}

				if (jsonData.bArmoury) {
					activeVillageData.custTroopCmdHandler.applyArmouryData(jsonData.armoury);
					activeVillageData.custTroopCmdHandler.armouryRefreshDate = new Date();
					ViewUpdateManager.addFlag(103,
							jsonData.curV);
				}

				if (jsonData.bTrain) {
					activeVillageData.custTroopCmdHandler.applyTrainData(jsonData.train);
					ViewUpdateManager.addFlag(103,
							jsonData.curV);
				}

				if (jsonData.bCelebration) {
					activeVillageData.custCelebrationCmdHandler.setCelebration(jsonData.celebration);
					ViewUpdateManager.addFlag(13,
							jsonData.curV);
				}

				if (jsonData.bFarmList) {
					activeVillageData.custFarmListCmdHandler.updateFromJson(jsonData.farmlist);
					ViewUpdateManager.addFlag(11,
							jsonData.curV);
				}

				if (jsonData.bTroop) {
					activeVillageData.custAttackCmdHandler.updateTroops(jsonData.troops);
					activeVillageData.custAttackCmdHandler.rallyRefreshDate = new Date();
					ViewUpdateManager.addFlag(6,
							jsonData.curV);
					// A hero in the troop list pins heroIn to this village and marks the hero
					// alive and present. Otherwise the hero is marked absent, but only if heroIn
					// still points here.
					if (jsonData.hasHero) {
						heroIn = activeVillageData.getVillageId();
						inventory.hero.isDead = false;
						inventory.hero.isInVillage = true;
						inventory.hero.isRegenerating = false;
					}
					else {

						if (heroIn == activeVillageData.getVillageId()) {

							inventory.hero.isInVillage = false;

						}
					}

					// Raised in both branches because the hero fields live in the inventory.
					ViewUpdateManager.addFlag(5, 0);
				}

				if (jsonData.bIncomingAttacck) {
					// Page 1 starts the list over, also when it is empty, and later pages append.
					if (activeVillageData.custUIReadIncomingAttackCmd.curPage == 1) {
						activeVillageData.incomingAttacks.clear();
					}
					// Each attack is enriched with world-map data looked up by its source
					// villageId on this account's server.
					XWorldDao xWorldDao = new XWorldDao(
							accountInfo.account.server);
					for (int i = 0; i < jsonData.in_attack.attacks.length; i++) {
						JsonAttackInfo attackInfo = jsonData.in_attack.attacks[i];
						attackInfo.copyFrom(xWorldDao
								.findByVillageId(jsonData.in_attack.attacks[i].villageId));
						activeVillageData.incomingAttacks.add(attackInfo);
					}
					// Kept so the reading command can tell whether another page follows.
					activeVillageData.custUIReadIncomingAttackCmd.hasMore = jsonData.in_attack.hasMore;
					ViewUpdateManager.addFlag(20,
							jsonData.curV);
				}
			} else {
				AppUtils.logMessage(accountInfo,
						"ajaxToken is null, page is error and account logout.");
				accountInfo.logout(true);
				return false;
			}
		} catch (Exception e) {
			// Sections applied before the exception stay applied; the caller only sees false.
			AppUtils.logException(e);
			return false;
		}
		return true;
	}
}
