/*
 * Plain data holder for one resource balance command: its gid, two flags, threshold and
 * proportion, an error code from the five ERROR_ constants, and an average ResInt with a timestamp
 * starting at the epoch.
 */
package com.taldavik.tb.command_ui;

import com.taldavik.tb.data.ResInt;

import java.util.Date;

public class CustResBalanceCmd {
	public static int ERROR_NONE = 0;
	public static int ERROR_NO_GOLD = 1;
	public static int ERROR_LOOP = 2;
	public static int ERROR_STORAGE_FULL = 3;
	public static int ERROR_WAIT_THRESHOLD = 4;
	
	public int gid = 4;
	public boolean bStart = false;
	public boolean bMore = true;
	public ResInt proportion = null;
	public int threshold = 99;
	public int error = ERROR_NONE;
	
	public ResInt average = new ResInt(0, 0, 0, 0);
	public Date lastTime = new Date(0);
	
	public CustResBalanceCmd() {
		super();
		proportion = new ResInt();
	}

	public CustResBalanceCmd(int gid, boolean bMore, int threshold, ResInt proportion) {
		// Stores the caller's ResInt reference as given and keeps the default bStart, error,
		// average and lastTime.
		this.gid = gid;
		this.bMore = bMore;
		this.threshold = threshold;
		this.proportion = proportion;
	}
}
