/*
 * Holds one troop type's plan for a village. It records whether to research the troop and upgrade
 * it in the armoury, with the state, button id and cost of each, the armoury's current and target
 * level, the current count, and two TrainInfo entries created for the same troop id.
 */
package com.taldavik.tb.command_ui;

import com.taldavik.tb.data.JsonAcademy;
import com.taldavik.tb.data.ResInt;

public class CustMilitaryCmd {
	public static final int RESEARCH_DONE = 0;
	public static final int RESEARCH_UNDERPROGRESS = 1;
	public static final int RESEARCH_VALID = 2;
	public static final int RESEARCH_INVALID = 3;
	
	public static final int UPGRADE_DONE = 0;
	public static final int UPGRADE_UNDERPROGRESS = 1;
	public static final int UPGRADE_VALID = 2;
	public static final int UPGRADE_INVALID = 3;
	
	public int troopId = 0;
	/**
	 * Starts as RESEARCH_INVALID and changes only through setResearchState; the UPGRADE constants
	 * use the same numbers 0 to 3.
	 */
	private int researchState = RESEARCH_INVALID;
	public boolean willResearch = false;
	public String researchBtnId = null;
	public ResInt researchRes = null;
	public JsonAcademy.JsonDependBuilding[] researchDepends;
	
	private int upgradeState = UPGRADE_INVALID;
	public boolean willUpgrade = false;
	public String upgradeBtnId = null;
	public ResInt upgradeRes =null;
	public int armouryLevel = 0;
	public int armouryTargetLevel = 0;
	
	public int curNumber = 0;
	
	public TrainInfo[] trainInfo = null;
	
	public int getResearchState() {
		return researchState;
	}
	public void setResearchState(int researchState) {
		this.researchState = researchState;	
	}
	public int getUpgradeState() {
		return upgradeState;
	}
	public void setUpgradeState(int upgradeState) {
		this.upgradeState = upgradeState;
	}

	public CustMilitaryCmd(int troopId){
		this.troopId = troopId;
		// Exactly two training entries are created, both for this troopId.
		trainInfo = new TrainInfo[2];
		this.trainInfo[0] = new TrainInfo(this.troopId);
		this.trainInfo[1] = new TrainInfo(this.troopId);
	}
	
}
