package com.taldavik.tb.data;

/**********************************
 *id的对应关系
 **********************************/
public class IdMap {
	/*地图id*/
	public int mapId;
	/*村庄ID*/
	public int villageId; 
}
