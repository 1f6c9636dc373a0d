package com.taldavik.tb.data;

/**************************
 *包含Json解析用到的数据
 **************************/
public class JsonAccount {
	/*村庄列表，顺序分布*/
	public JsonVillage[] vi;
	/*部落*/
	public int tribe;
	/*金币*/
	public int gold;
	/*银币*/
	public int silver;
	/*uid*/
	public int uid;
	/*服务器速度*/
	public int speed;
	/*所在联盟*/
	public String alliance;
}
