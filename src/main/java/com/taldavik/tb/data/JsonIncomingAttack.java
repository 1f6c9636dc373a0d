/*
 * Models incoming attacks as a list with a hasMore flag. Each entry can be enriched from a map
 * search result through copyFrom and then rendered by describe into text built from the labels in
 * TravianInfo's string cache.
 */
package com.taldavik.tb.data;

import com.taldavik.tb.datahandler.TravianInfo;

import java.util.Date;

/************************************
 *来袭信息
 ************************************/
public class JsonIncomingAttack {
	/*是否有更多数据*/
	public boolean hasMore;
	/*条目*/
	public JsonAttackInfo[] attacks;

	/************************************
	 *一条来袭信息
	 ************************************/
	public static class JsonAttackInfo {
		/*到达时间*/
		public Date time;
		/*村庄id*/
		public int villageId;
		/*村庄名*/
		public String villageName;
		
		/**
		 * These package-private fields are set only by copyFrom; until it runs with data they keep
		 * their defaults, tribe 0 and null strings.
		 */
		int coordX;
		int coordY;
		int tribe;
		String player;
		String alliance;
		int population;
		
		public CharSequence describe(){
			String retStr;
			TravianInfo tinfo = TravianInfo.getInstance();
			// Tribe 0, the default when copyFrom was never given data, yields only the village
			// label and name.
			if(tribe == 0){
				retStr = tinfo.stringCache.villageLabel + ":" + villageName;
			}
			else{
				retStr = tinfo.stringCache.playerLabel + ":" + player;
				if(alliance != null){
					retStr += " " + tinfo.stringCache.allianceLabel + ":" + alliance;
				}
				else{
					retStr += " " + tinfo.stringCache.allianceLabel + ":" + tinfo.stringCache.noAlliance;
				}
				retStr += "\n" + tinfo.stringCache.villageLabel + ":" + villageName
						+ " " + tinfo.stringCache.populationLabel + ":" + population
						+ " " + tinfo.stringCache.tribeLabel + ":" + tinfo.stringCache.tribeNames[tribe - 1];
			}	
			return retStr;
		}
		
		public void copyFrom(JsonSearchConvertItem info){
			// A null info leaves every detail field unchanged.
			if(info != null){
				coordX = info.x;
				coordY = info.y;
				tribe = info.tribe;
				player = info.player;
				alliance = info.alliance;
				population = info.population;
			}
		}
	}
}
