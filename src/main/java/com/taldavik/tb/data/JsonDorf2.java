/*
 * Parsed dorf2 page: buildings under construction and the per-site building map entries.
 */
package com.taldavik.tb.data;

/**************************
 *dorf2.htm页面对应的json数据
 ***************************/
public class JsonDorf2 {
	public JsonBuilding[] building_contract;/*正在升级中的建筑*/
	/*拆除时也用到了该属性*/
	public SiteInfo[] village_map;/*建筑地图信息*/
}
