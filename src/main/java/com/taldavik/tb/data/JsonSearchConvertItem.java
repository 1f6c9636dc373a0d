/*
 * Turns a raw search tile into a classified map cell. The constructor copies coordinates,
 * parseCellClass sets the type from markers in c, and parseTooltip pulls player, population,
 * alliance, tribe and oasis bonuses from t. getIconRes, getTitle and getDescription then render
 * the cell from drawables, string resources and TravianInfo's string cache.
 */
package com.taldavik.tb.data;

import com.taldavik.tb.R;
import com.taldavik.tb.constants.BuildingSiteTable;
import com.taldavik.tb.datahandler.TravianInfo;

/*************************************
 *经过处理后的数据
 *************************************/
public class JsonSearchConvertItem {
	//地块类型
	public static final int TYPE_WILDERNESS = 0;
	public static final int TYPE_VILLAGE = 1;
	public static final int TYPE_OASIS_OCCUPIED = 2;
	public static final int TYPE_OASIS_FREE = 3;
	public static final int TYPE_VALLEY = 4;
	
	/**
	 * Loaded on the first getTitle call and shared by all instances; items is indexed by type.
	 */
	private static String strParam;
	private static String[] items;
	
	public int x;
	public int y;
	public int d;
	/**
	 * Because these fields are transient, Java serialization skips distance and bChecked.
	 */
	public transient long distance;
	public int a;
	public int u;
	public int type = TYPE_WILDERNESS;
	/*村庄名*/
	public String villageName;
	/*玩家名字*/
	public String player;
	/*联盟*/
	public String alliance;
	/*部落*/
	public int tribe;
	/*资源田分类*/
	public int dorf1MapIndex = -1;
	/*村庄人口数量*/
	public int population = 0;
	/*绿洲资源加成*/
	public int[] resBonus = new int[4];
	/*绿洲动物*/
	public int[] animals = new int[10];
	
	/*分析标志*/
	public transient boolean bChecked = false;
	
	public JsonSearchConvertItem(){
	}
	/**
	 * A null c or t leaves the type as wilderness and the tooltip fields at their defaults.
	 */
	public JsonSearchConvertItem(JsonSearch.JsonSearchItem item){
		x = item.x;
		y = item.y;
		d = item.d;
		a = item.a;
		u = item.u;
		parseCellClass(item);
		parseTooltip(item);
	}
	
	/**
	 * Builds an item straight from coordinates, a dorf1 map index and a value stored in
	 * resBonus[3]; type stays wilderness.
	 */
	public JsonSearchConvertItem(int xx, int yy, int map, int prod){
		x = xx; y = yy;
		dorf1MapIndex = map;
		resBonus[3] = prod;
	}
	
	/**
	 * Each split line is tested against every marker, so one line can set several fields.
	 */
	private void parseTooltip(JsonSearch.JsonSearchItem item){
		if(item.t == null)
			return;
		//野外没有toolitp信息
		String[] items = item.t.split("<br \\/>");
		for(String str : items){
			//k.spieler 玩家名
			if(str.contains("k.spieler")){
				// The value is the text after the first space; population and alliance use the
				// same rule.
				player = str.substring(str.indexOf(' ') + 1);
			}	
			//k.einwohner 人口
			if(str.contains("k.einwohner")){
				// A non-numeric remainder makes parseInt throw NumberFormatException out of the
				// constructor.
				population = Integer.parseInt(str.substring(str.indexOf(' ') + 1));
			}
			//k.allianz 
			if(str.contains("k.allianz")){
				alliance = str.substring(str.indexOf(' ') + 1);
			}
			//k.volk
			if(str.contains("k.volk")){
				// Tribe is the digits between "a.v" and the last '}', e.g. "a.v3}" gives 3.
				tribe = Integer.parseInt(str.substring(str.indexOf("a.v") + 3, str.lastIndexOf('}')));
			}
			//资源加成
			if(str.contains("a.r")){
				int pos = str.indexOf("a.r");
				// The digit after "a.r" becomes a zero-based slot, so "a.r2" writes resBonus[1].
				// This local type shadows the field, so the cell type is not changed.
				int type = Integer.parseInt(str.substring(pos + 3, pos + 4)) - 1;
				int pos2 = str.indexOf(' ', pos);
				resBonus[type] = Integer.parseInt(str.substring(pos2 + 1, str.indexOf('%')));				
			}		
		}
	}
	
	/**
	 * The checks are independent ifs, so when c holds several markers the last match wins.
	 */
	private void parseCellClass(JsonSearch.JsonSearchItem item){
		if(item.c == null)
			return;
		if(item.c.contains("k.dt")){
			type = TYPE_VILLAGE;
			villageName = item.c.substring(item.c.indexOf(' ') + 1); 
		}
		if(item.c.contains("k.bt")){
			type = TYPE_OASIS_OCCUPIED;
		}
		if(item.c.contains("k.fo")){
			type = TYPE_OASIS_FREE;
		}
		if(item.c.contains("k.vt")){
			type = TYPE_VALLEY;
			// The layout number sits between "k.f" and the last '}', e.g. "k.f6}" gives 6.
			dorf1MapIndex = Integer.parseInt(item.c.substring(item
					.c.indexOf("k.f") 
					+ 3, item.c.lastIndexOf('}')));
		}
	}
	
	/**
	 * Ids come from offsets: tribe 2 gives map_village_1 + 1, which needs consecutive drawable
	 * ids; other types fall back to map_wilderness.
	 */
	public int getIconRes(){
		int res = R.drawable.map_wilderness;
		switch(type){
		case TYPE_VILLAGE:
			res = R.drawable.map_village_1 + tribe - 1;
			break;
		case TYPE_OASIS_OCCUPIED:
			res = R.drawable.map_oasis_occupied;
			break;
		case TYPE_OASIS_FREE:
			res = R.drawable.map_oasis_free;
			break;
		case TYPE_VALLEY:
			res = R.drawable.map_dorf1_1 + dorf1MapIndex - 1;
			break;
		}	
		return res;
	}
	
	public CharSequence getTitle(){		
		// Only strParam is tested, so it also covers items, which is loaded with it.
		if(strParam == null){
			strParam = TravianInfo.getContext().getResources().getString(R.string.Search_Title);
			items = TravianInfo.getContext().getResources().getStringArray(R.array.Map_Item);
		}		
		if(type == TYPE_VILLAGE)
			return String.format(strParam, x, y, villageName);	
		return String.format(strParam, x, y, items[type]);
	}
	
	public CharSequence getDescription(){
		String str = "";
		TravianInfo tinfo = TravianInfo.getInstance();
		// Wilderness yields an empty string. The village and occupied-oasis cases index
		// tribeNames[tribe - 1], so tribe must be at least 1 there.
		switch(type){
		case TYPE_WILDERNESS:
			break;
		case TYPE_VILLAGE:
			str = tinfo.stringCache.playerLabel + ":" + player;
			if(alliance != null){
				str += " " + tinfo.stringCache.allianceLabel + ":" + alliance;
			}
			else{
				str += " " + tinfo.stringCache.allianceLabel + ":" + tinfo.stringCache.noAlliance;
			}
			str += " " + tinfo.stringCache.populationLabel + ":" + population 
					+ " " + tinfo.stringCache.tribeLabel + ":" + tinfo.stringCache.tribeNames[tribe - 1];
			break;
		case TYPE_OASIS_OCCUPIED:
			str = tinfo.stringCache.bonusLabel + ":" + String.format("%d%%,%d%%,%d%%,%d%%", 
					resBonus[0], resBonus[1], resBonus[2], resBonus[3]);
			str += " " + tinfo.stringCache.playerLabel + ":" + player;
			if(alliance != null){
				str += " " + tinfo.stringCache.allianceLabel + ":" + alliance;
			}
			else{
				str += " " + tinfo.stringCache.allianceLabel + ":" + tinfo.stringCache.noAlliance;
			}
			str += " " + tinfo.stringCache.tribeLabel + ":" + tinfo.stringCache.tribeNames[tribe - 1];
			break;
		case TYPE_OASIS_FREE:
			str = tinfo.stringCache.bonusLabel + ":" + String.format("%d%%,%d%%,%d%%,%d%%", 
					resBonus[0], resBonus[1], resBonus[2], resBonus[3]);
			break;
		case TYPE_VALLEY:
			str = "";
			// A valley lists the four counts in fieldCounts row dorf1MapIndex - 1; index 1 reads
			// row 0.
			str += String.format("%d,%d,%d,%d", 
					BuildingSiteTable.fieldCounts[dorf1MapIndex - 1][0], 
					BuildingSiteTable.fieldCounts[dorf1MapIndex - 1][1],
					BuildingSiteTable.fieldCounts[dorf1MapIndex - 1][2],
					BuildingSiteTable.fieldCounts[dorf1MapIndex - 1][3]);
		}		
		return str;
	}
}
