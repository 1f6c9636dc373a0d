/*
 * Mirrors a map JSON response: response holds an error flag, an error message and data, whose
 * tiles carry x, y, the integers d, a, u and the strings c and t. The tile layout matches
 * JsonSearch.JsonSearchItem field for field.
 */
package com.taldavik.tb.data;

/*************************************
 *村庄其他地图信息
 *************************************/
public class JsonMapInfo {
	public JsonMapResponse response;

	/*************************************
	 *json数据的中间结构
	 *************************************/
	public static class JsonMapData {
		public JsonMapTile[] tiles;
	}

	/*************************************
	 *json数据的中间结构
	 *************************************/
	public static class JsonMapResponse {
		public boolean error;
		public String errorMsg;
		public JsonMapData data;
	}

	/*************************************
	 *json数据的结构
	 *************************************/
	public static class JsonMapTile {
		public int x;
		public int y;
		public int d;
		public int a;
		public int u;
		public String c;
		public String t;
	}
}
