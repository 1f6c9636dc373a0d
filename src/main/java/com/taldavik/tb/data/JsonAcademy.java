/*
 * Holds the academy page's parsed state: the research entries that can be started, each with its
 * cost, prerequisite buildings and duration, plus the research in progress.
 */
package com.taldavik.tb.data;

import java.util.Date;

/*************************
 * 研究所
 ************************/
public class JsonAcademy {
	public JsonResearch[] research;
	public JsonUnderResearch underProgress;

	public static class JsonDependBuilding {
		public int gid;
		public int level;
	}

	public static class JsonResearch {
		/*按钮的ID*/
		public String btnId;
		/*编号*/
		public int id;
		public ResInt res;
		public JsonDependBuilding[] dep;
		/*研究时长*/
		public Date time;
		
		public String name;
	}
}
