package com.taldavik.tb.data;

import java.util.Date;

/*******************************
 *一个部队建设类
 *******************************/
public class JsonTrain {
	/*完成时间*/
	public Date finishTime;
	/*兵营id*/
	public int gid;
	/**
	 * One entry per unit. max is the count that can still be built; cur is the count already
	 * present.
	 */
	public JsonTrainTroop[] troop;

	/*******************************
	 *一个部队建设项目
	 *******************************/
	public static class JsonTrainTroop {
		/*名字*/
		public String name;
		/*单元编号*/
		public int id;
		/*消耗资源*/
		public ResInt res;
		/*可以建造的数量*/
		public int max;
		/*当前时间内该单元完成时间*/
		public Date time;
		/*限制输入*/
		public String input;
		/*已有数量*/
		public int cur;
	}
}
