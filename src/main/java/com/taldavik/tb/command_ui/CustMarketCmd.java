/*
 * Plain data record for one merchant transport. It holds the resources to send, the source and
 * destination, counts of runs done and allowed, a balancing strategy with its limits, merchant
 * counts, trip times, and state and reason codes. It has no behaviour of its own.
 */
package com.taldavik.tb.command_ui;

import com.taldavik.tb.data.ResInt;

import java.util.Date;

public class CustMarketCmd {
	public boolean bPause;
	public boolean bFlexible;
	public boolean bOnlyCrop;
	public boolean bNoCrop;
	/**
	 * COMMAND_* values go in state, STRATEGY_* in strategy and REASON_* in reason; the sets
	 * overlap in numbers, so a value means something only together with its field.
	 */
	public static transient int COMMAND_FREE = 1;
	public static transient int COMMAND_SEND = 2;
	public static transient int COMMAND_BACK = 3;
	public static transient int STRATEGY_NONE = 0;
	public static transient int STRATEGY_BALANCE_SRC_RES_LOWER_LIMIT = 1;
	public static transient int STRATEGY_BALANCE_DEST_RES_UPPER_LIMIT = 2;
	public static transient int REASON_NONE = 1;
	public static transient int REASON_DEST_NONE = 2;
	public static transient int REASON_LESS_THAN_LOW_AFTER = 3;
	public static transient int REASON_MORE_THAN_TOP_AFTER = 4;
	public static transient int REASON_MERCHANT_NOT_ENOUGH = 5;
	public static transient int REASON_WORKING = 6;
	public int curTimes;
	public int limitTimes;
	public int strategy;
	/**
	 * Unlike res, both limits start as null and must be set before any code reads them.
	 */
	public ResInt srcLowerLimit;
	public ResInt destUpperLimit;
	public int srcVillageID;
	public int destVillageID;
	/**
	 * res starts at zero for all four resources, and arriveTime and backTime start at the moment
	 * the object is created.
	 */
	public ResInt res = new ResInt(0, 0, 0, 0);
	public int posX;
	public int posY;
	public int merchants;
	public int usedMerchants;
	public Date arriveTime = new Date();
	public Date backTime = new Date();
	public int state = COMMAND_FREE;
	public int reason = REASON_NONE;
}
