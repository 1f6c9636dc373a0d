/*
 * Tracks the latest troop movement time and an attack count, both with preset defaults.
 */
package com.taldavik.tb.data;

import java.util.Date;

public class JsonMovements {
	public Date latesttime = new Date(-268435457);
	public int attacktimes = 0;
}
