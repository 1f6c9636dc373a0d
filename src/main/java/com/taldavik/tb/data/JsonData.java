/*
 * Aggregates the parsed page sections (dorf pages, troops, hero, merchants, account and so on)
 * into one container, alongside hero, resource and current-village scalars. A second group of
 * booleans pairs a flag with most sections, e.g. bDorf1 with dorf1 and bTroop with troops, and
 * bAbnormal marks an abnormal state.
 */
package com.taldavik.tb.data;

/**************************
 *包含Json解析用到的数据
 **************************/
public class JsonData {
	public JsonDorf1 dorf1;
	public JsonDorf2 dorf2;
	public JsonArmoury armoury;
	public JsonAcademy academy;
	public JsonFarmList farmlist;
	public JsonTrain train;
	public JsonIncomingAttack in_attack;
	public JsonAdventure adventure;
	public JsonCelebration celebration;
	public JsonSpieler spieler;
	public JsonInventory inventory;
	/**
	 * Unlike the single-object sections above, troops is an array of per-unit counts.
	 */
	public JsonTroop[] troops;
	
	public JsonDemolish demolish;//拆除
	public JsonMerchants merchants;//商人
	public JsonAccount account;
	public JsonEnableBuild[] build;//可建新建筑
	
	public String ajaxToken;
	public String heroState;//英雄状态
	public int health;//英雄健康度
	public int experence;//英雄经验
	public boolean levelup;//英雄是否可以升级
	
	public int advens;//可用冒险
	public int carry;//运输能力
	public int[] culture;//文化点数
	public boolean hasHero;
	public ResInfo curRes;//当前资源
	public int curV;//当前村庄
	
	/*以下元素需要更新*/
	public boolean bDorf1;
	public boolean bDorf2;
	public boolean bArmoury;
	public boolean bAcademy;
	public boolean bFarmList;
	public boolean bBuild;//可建新建筑
	public boolean bCarry;//运输能力
	public boolean bMerchant;//商人
	public boolean bIncomingAttacck;//村庄来袭
	public boolean bSpieler;//玩家信息
	public boolean bInventory;//英雄信息
	public boolean bTrain;//训练信息
	public boolean bTroop;//军队布防
	public boolean bAccountInfo;//账户信息
	public boolean bDemolish;//拆除信息
	public boolean bAdventure;//冒险信息
	public boolean bCelebration;//庆典
	
	/**
	 * The only flag with an explicit initializer; the others also start false through Java's field
	 * defaults.
	 */
	public boolean bAbnormal = false;//异常状态标记
}
