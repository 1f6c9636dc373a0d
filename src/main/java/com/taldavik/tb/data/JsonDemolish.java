/*
 * Demolition state: an end time, an overall enable flag and the bid_enable flag array.
 */
package com.taldavik.tb.data;

import java.util.Date;

public class JsonDemolish {
	public Date endTime;
	public boolean enable;
	public boolean[] bid_enable;
}
