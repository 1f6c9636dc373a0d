/*
 * Holds one scheduled attack on a map coordinate: the troop counts, a random wait window, a state
 * code, send counters and return or arrival dates. randomizeTroops draws a wait between the
 * interval bounds and lowers each troop count by one random fraction of up to decrease_max.
 * CustAttackCmdHandler calls refreshRandIfOutOfRange before it uses rand. The copy constructor
 * copies the settings and counters but resets all three dates to the epoch. It does not copy rand,
 * so a copy has rand 0 until it is rerolled.
 */
package com.taldavik.tb.command_ui;

import java.sql.Date;

public class CustAttackCmd
{
	
	public static final int ATTACK_REINFORCEMENT = 1;
	public static final int ATTACK_NORMAL = 2;
	public static final int ATTACK_RAID = 3;
	
	public static final int STATE_TROOP_NOT_ENOUGH =	1;
	public static final int STATE_WAITING_INTERVAL =	2;
	public static final int STATE_WILL_SENDING =		3;
	public static final int STATE_SENDING =				4;
	public static final int STATE_OUTGOING =			5;
	public static final int STATE_HAS_ANIMAL =			6;
	public static final int STATE_LOSE_SOME =			7;
	public static final int STATE_LOSE_ALL =			8;
	
	public int target_x;
	public int target_y;
	
	public int attack_interval_min = 10;
	public int attack_interval_max = 30;
	public int[] troops_max;
	public int[] troops;
	public int type = ATTACK_RAID;
	public int send_number = 0;
	public int state = STATE_TROOP_NOT_ENOUGH;
	public double decrease_max = 0.2;
	
	public double decrease = 0.0;
	public int rand;
	public boolean bWithHero = false;
	public boolean bPause = false;
	
	public String error = "";
	public String target = "";
	public transient boolean checked = false;
	
	public boolean bContinuous = false;
	public Date 	backDate;
	public Date		arriveDate;
	public Date	startTime;
	
	public int attackTimes_Limit = 0;
	public int attackTimes = 0;
	
	public CustAttackCmd()
	{
		troops_max = new int[10];
		troops = new int[10];
		
		target_x = 0;
		target_y = 0;
		decrease = 0;
		// The epoch dates stand for "not set yet". For example, an epoch backDate makes a waiting
		// command's interval count from 1970, so that interval has already passed.
		backDate = new Date(0);  
		arriveDate = new Date(0);
		startTime = new Date(0);
		
		randomizeTroops();
	}
	
	public CustAttackCmd(CustAttackCmd cmd)
	{
		troops_max = new int[10];
		troops = new int[10];
		
		this.attack_interval_min = cmd.attack_interval_min;
		this.attack_interval_max = cmd.attack_interval_max;
		this.type = cmd.type;
		this.state = cmd.state;
		for (int i = 0; i < 10; i++)
		{
			this.troops_max[i] = cmd.troops_max[i];
			this.troops[i] = cmd.troops[i];
		}
		this.target_x = cmd.target_x;
		this.target_y = cmd.target_y;
		this.decrease_max = cmd.decrease_max;
		
		this.decrease = cmd.decrease;
		this.attackTimes_Limit = cmd.attackTimes_Limit;
		this.attackTimes = cmd.attackTimes;
		this.bWithHero = cmd.bWithHero;
		
		this.bContinuous = cmd.bContinuous;
		this.backDate = new Date(0);  
		this.arriveDate = new Date(0);
		this.startTime = new Date(0);
	}
	
	public void randomizeTroops()
	{
		// Gives a whole number from min up to max minus one, because Math.random is below 1 and
		// the cast truncates. For example, min 10, max 30 and random 0.5 give 20, while random
		// 0.999 gives 29.
		rand = (int)((attack_interval_max - attack_interval_min) * Math.random() + attack_interval_min);
		
		decrease = Math.random() * decrease_max;
		// Only slots 0 to 8 are scaled here. Slot 9 keeps whatever value it already has.
		for(int i = 0; i < 9; i++)
		{
			troops[i] = (int)(troops_max[i] * (1 - decrease));
			// Keeps every configured unit type in the attack. For example, troops_max 3 with
			// decrease 0.7 gives (int)0.9 = 0, which is raised to 1.
			if (troops_max[i] > 0 && troops[i] == 0)
				troops[i] = 1;
		}
	}
	
	public void refreshRandIfOutOfRange()
	{
		// Catches a rand left over from wider bounds, and a rand of 0 after the copy constructor,
		// so the wait always falls inside the current window.
		if (this.rand < this.attack_interval_min || this.rand > this.attack_interval_max)
		{
			this.randomizeTroops();
		}
	}
}
