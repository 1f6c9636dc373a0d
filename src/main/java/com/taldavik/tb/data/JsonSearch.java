/*
 * Mirrors the map search JSON response: an error flag, a message and data that wraps the tiles.
 * Each tile is passed to a JsonSearchConvertItem constructor, which reads its c and t strings.
 */
package com.taldavik.tb.data;

/*************************************
 *搜索地图的结果json数据
 *************************************/
public class JsonSearch {
	public JsonSearchResponse response;

	/*************************************
	 *json数据的中间结构
	 *************************************/
	public static class JsonSearchData {
		public JsonSearchItem[] tiles;
	}

	/*************************************
	 *json数据的结构
	 *************************************/
	public static class JsonSearchItem {
		public int x;
		public int y;
		public int d;
		public int a;
		public int u;
		public String c;
		/**
		 * t holds tooltip lines that JsonSearchConvertItem splits on the literal "<br />".
		 */
		public String t;
	}

	/*************************************
	 *json数据的中间结构
	 *************************************/
	public static class JsonSearchResponse {
		public boolean error;
		public String errorMsg;
		public JsonSearchData data;
	}
}
