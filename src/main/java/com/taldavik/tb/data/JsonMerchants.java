package com.taldavik.tb.data;

/*********************************
 *商人信息
 *********************************/
public class JsonMerchants {
	/*空闲的*/
	public int free;
	/*正在运输的*/
	public int underWay;
	/*挂单中的*/
	public int offering;
	/*总数*/
	public int total;
}
