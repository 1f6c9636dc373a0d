package com.taldavik.tb.data;

/**********************************
 *英雄信息
 **********************************/
public class HeroInfo {
	/*文化点*/
	public int culturePoints;
	/*经验*/
	public int experience;
	/*攻击加成*/
	public int offBonus;
	/*攻击已点数*/
	public int offBonus_point;
	/*防御加成*/
	public int defBonus;
	/*防御已点数*/
	public int defBonus_point;
	/*力量*/
	public int power;
	/*力量已点数*/
	public int power_point;
	/*未点数*/
	public int availablePoints;
	/*血量*/
	public int health;
	/*速度*/
	public int speed;
	public int production;//英雄主产类型
	public int res_type;//主产资源点类型
	/**
	 * Each flag is set on its own; this class enforces no combination between them.
	 */
	public boolean isHide;
	public boolean isInVillage;//是否在家
	public boolean isDead;//是否死亡
	public boolean isRegenerating;
}
