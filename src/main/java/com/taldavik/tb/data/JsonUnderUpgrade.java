/*
 * Upgrade in progress by id and level; time defaults to the epoch.
 */
package com.taldavik.tb.data;

import java.util.Date;

public class JsonUnderUpgrade {
	public int id;
	public int level;
	public Date time = new Date(0);
}
