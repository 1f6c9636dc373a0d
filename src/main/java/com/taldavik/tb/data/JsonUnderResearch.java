/*
 * Research in progress; time defaults to the epoch until it is set.
 */
package com.taldavik.tb.data;

import java.util.Date;

public class JsonUnderResearch {
	public int id;
	public Date time = new Date(0);
}
