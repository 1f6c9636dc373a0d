/*
 * Groups adventure locations, a hero-at-home value and map-to-village id pairs.
 */
package com.taldavik.tb.data;

/*********************************
 *冒险数据
 *********************************/
public class JsonAdventure {
	public AdventureLocation[] location;
	public int heroIn;/*英雄是否在家*/
	public IdMap[] idMap;
}
