package com.taldavik.tb.data;

import java.util.Date;

/********************************
 *一个庆典的信息
 ********************************/
public class JsonCelebration {
	/*庆典可选选项*/
	public JsonCelebrationItem[] celebrations;
	/*庆典结束时间*/
	public Date endtime;

	/********************************
	 *一个庆典选项
	 ********************************/
	public static class JsonCelebrationItem {
		/*所需资源*/
		public ResInt res;
		/*radio按钮的Id*/
		public String btn_id;
	}
}
