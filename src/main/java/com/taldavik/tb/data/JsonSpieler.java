/*
 * Player summary: village details, rank, main village, population and aid, which defaults to 0.
 */
package com.taldavik.tb.data;

public class JsonSpieler {
	public JsonVillageDetail[] villages;
	public int rank;
	public int mainVillage;
	public int population;
	public int aid = 0;
}
