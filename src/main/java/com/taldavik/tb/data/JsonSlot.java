package com.taldavik.tb.data;

/********************************
 *每一个打包内的打包村庄信息
 ********************************/
public class JsonSlot {
	/*坐标x*/
	public int x;
	/*坐标y*/
	public int y;
	/*打包id*/
	public int id;
	/*人口*/
	public int p;
	/*最近掠夺*/
	public int la;
	/*最后收获*/
	public int lg;
	/*最后结果*/
	public int lr;
	/*最后时间*/
	public String lt;
	/*打包的部队*/
	public JsonTroop[] t;
	/*村庄名*/
	public String v;
	/**
	 * Kept as a raw string, unlike the numeric fields above.
	 */
	public String d;
}
