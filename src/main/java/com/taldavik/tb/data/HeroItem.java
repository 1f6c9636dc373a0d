package com.taldavik.tb.data;

/**********************************
 *物品
 **********************************/
public class HeroItem {
	/*层级*/
	public String slot;
	/*编号*/
	public int typeId;
	/*id*/
	public int id;
	/*数量*/
	public int amount;
	/*使用处*/
	public String place;
	/*使用处id*/
	public int placeId;
	/*即时获效*/
	public boolean instant;
	/*死亡时使用*/
	public boolean isUsableIfDead;
	/*效果*/
	public String[] attributes;
	/*名字*/
	public String name;
}
