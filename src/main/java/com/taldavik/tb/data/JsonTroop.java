package com.taldavik.tb.data;

/*******************************
 *部队数量
 *******************************/
public class JsonTroop {
	/*单元编号*/
	public int id;
	/*数量*/
	public int n;
}
