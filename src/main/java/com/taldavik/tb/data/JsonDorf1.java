/*
 * Parsed dorf1 page: buildings under construction, troop movements, map type and village map
 * integers.
 */
package com.taldavik.tb.data;

/**************************
 *dorf1.htm页面对应的json数据
 ***************************/
public class JsonDorf1 {
	public JsonBuilding[] building_contract;/*正在升级中的建筑*/
	public JsonMovements movements;/*移动的部队*/
	public int mapType;
	public int[] village_map;/*村庄地图信息*/
}
