/*
 * Hero stats and item list, starting as an empty hero and zero items.
 */
package com.taldavik.tb.data;

/***********************************
 *英雄物品
 ***********************************/
public class JsonInventory {
	public HeroInfo hero = new HeroInfo();
	public HeroItem[] data = new HeroItem[0];
}
