package com.taldavik.tb.data;

/****************************
 *服务器当前冒险的信息
 ****************************/
public class AdventureLocation {
	/*剩余时间*/
	public String timeLeft;
	/*前往耗时*/
	public String timeMove;
	/*冒险之id*/
	public int id;
	/*x坐标*/
	public int coordinateX;
	/*y坐标*/
	public int coordinateY;
	/*难度，对应图标*/
	public int difficulty;
	/**
	 * Display name, kept as the plain string it was given.
	 */
	public String name;
	public String url;
}
