/*
 * Holds the farm list page as an array of raid lists, each with its name, did, slot entries, list
 * id and counts of slots and of enabled sends.
 */
package com.taldavik.tb.data;

/*********************************
 *农场列表页面对应json数据
 *********************************/
public class JsonFarmList {
	/*农场列表信息*/
	public JsonRaid[] raidlist;

	/********************************
	 *打包信息
	 ********************************/
	public static class JsonRaid {
		/*打包列表名*/
		public String name;
		public int did;
		/*打包列表内打包数*/
		public int number;
		/*打包的村庄列表*/
		public JsonSlot[] slots;
		/*农场列表id*/
		public int lid;
		/*开启打包数*/
		public int send_number;
	}
}
