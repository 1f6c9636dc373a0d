/*
 * Village details: name, coordinates, map id and population.
 */
package com.taldavik.tb.data;

public class JsonVillageDetail {
	public String name;
	public int coordinateX;
	public int coordinateY;
	public int mapId;
	public int population;
}
