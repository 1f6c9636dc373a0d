/*
 * Holds the armoury page's state: upgrade entries with their level, resource cost and duration,
 * plus the upgrade currently in progress.
 */
package com.taldavik.tb.data;

import java.util.Date;

/************************
 *铁匠铺
 ***********************/
public class JsonArmoury {
	public JsonUpgrade[] upgrade;
	public JsonUnderUpgrade underProgress;

	public static class JsonUpgrade {
		/*按钮的ID*/
		public String btnId;
		public String name;
		/*编号*/
		public int id;
		/*等级*/
		public int level;
		public ResInt res;
		/*升级时长*/
		public Date time;
	}
}
