/*
 * Holds the settings and run state of one farm list: a start, pause or stop code, loss options,
 * the last raid date and a random wait drawn between the interval bounds. refreshRandIfOutOfRange
 * rerolls the wait when the bounds no longer contain it. showView is transient, so it stays out of
 * serialized copies.
 */
package com.taldavik.tb.command_ui;

import android.view.View;

import com.taldavik.tb.data.JsonFarmList.JsonRaid;

import java.sql.Date;

public class CustFarmListCmd
{
	public static final int FARMLIST_START = 1;
	public static final int FARMLIST_PAUSE = 2;
	public static final int FARMLIST_STOP = 3;
	
	public int attack_interval_min = 10;
	public int attack_interval_max = 60;
	public int rand;
	public boolean attack_some_losses = false;
	public boolean attack_all_losses = false;
	public boolean attack_not_repeat = true;
	public transient View showView;
	
	public int state = FARMLIST_STOP;
	public int send_number = 0;
	public JsonRaid raid;
	public Date lastRaidDate = new Date(0);
	public CustFarmListCmd()
	{		
		randomizeInterval();
	}
	
    public void randomizeInterval()
    {
		// For example, min 10, max 60 and random 0.3 give 25. Since max is never reached, the
		// highest result is 59.
		rand = (int)((attack_interval_max - attack_interval_min) * Math.random() + attack_interval_min);
	}
	
	public void refreshRandIfOutOfRange()
	{
		if (this.rand < this.attack_interval_min || this.rand > this.attack_interval_max)
		{
			this.randomizeInterval();
		}
	}
}
