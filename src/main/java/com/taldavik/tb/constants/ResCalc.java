package com.taldavik.tb.constants;

import com.taldavik.tb.data.ResInt;

/**
 * Building costs: the level 1 cost of each building grows by its factor per level and is
 * rounded to 5.
 */
public final class ResCalc {
	/** Wood, clay, iron and crop for level 1, by gid - 1. */
	private static final int[][] baseCosts = {{40, 100, 50, 60}, {80, 40, 80, 50}, {100, 80, 30, 60},
			{70, 90, 70, 20}, {520, 380, 290, 90}, {440, 480, 320, 50}, {200, 450, 510, 120},
			{500, 440, 380, 1240}, {1200, 1480, 870, 1600}, {130, 160, 90, 40}, {80, 100, 70, 20},
			{170, 200, 380, 130}, {130, 210, 410, 130}, {1750, 2250, 1530, 240}, {70, 40, 60, 20},
			{110, 160, 90, 70}, {80, 70, 120, 70}, {180, 130, 150, 80}, {210, 140, 260, 120},
			{260, 140, 220, 100}, {460, 510, 600, 320}, {220, 160, 90, 40}, {40, 50, 30, 10},
			{1250, 1110, 1260, 600}, {580, 460, 350, 180}, {550, 800, 750, 250},
			{2880, 2740, 2580, 990}, {1400, 1330, 1200, 400}, {630, 420, 780, 360},
			{780, 420, 660, 300}, {70, 90, 170, 70}, {120, 200, 0, 80}, {160, 100, 80, 60},
			{155, 130, 125, 70}, {1460, 930, 1250, 1740}, {100, 100, 100, 100}, {700, 670, 700, 240},
			{650, 800, 450, 200}, {400, 500, 350, 100}, {66700, 69050, 72200, 13200},
			{780, 420, 660, 540}};

	/** Cost factor per level, by gid - 1. */
	private static final double[] factors = {1.67, 1.67, 1.67, 1.67, 1.8, 1.8, 1.8, 1.8, 1.8, 1.28,
			1.28, 1.28, 1.28, 1.28, 1.28, 1.28, 1.28, 1.28, 1.28, 1.28, 1.28, 1.28, 1.28, 1.28, 1.28,
			1.28, 1.26, 1.28, 1.28, 1.28, 1.28, 1.28, 1.28, 1.28, 1.4, 1.28, 1.33, 1.28, 1.28, 1.0275,
			1.28};

	/**
	 * The cost of raising building gid to level, or null for a gid outside 1..41 or a level
	 * below 1.
	 */
	public static ResInt getBuildCost(int gid, int level) {
		if (gid < 1 || gid > baseCosts.length || level < 1) {
			return null;
		}
		double factor = Math.pow(factors[gid - 1], level - 1);
		int[] base = baseCosts[gid - 1];
		return new ResInt(round5(base[0] * factor), round5(base[1] * factor), round5(base[2] * factor),
				round5(base[3] * factor));
	}

	private static int round5(double v) {
		return (int) Math.round(v / 5) * 5;
	}
}
