package com.taldavik.tb.constants;

/**
 * Fixed game tables: building levels, village field layouts, hero levels, the buildings that
 * train each troop and the build-menu tab of each building.
 */
public final class BuildingSiteTable {
	/** Highest level by gid - 1; entries 0-3 are the capital's fields. */
	public static final int[] maxLevels = {20, 20, 20, 20, 5, 5, 5, 5, 5, 20, 20, 20, 20, 20, 20, 20,
			20, 20, 20, 20, 20, 20, 10, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 10, 20, 20, 20, 20,
			100, 20};

	/** gid (1 wood, 2 clay, 3 iron, 4 crop) of dorf1 sites 1-18 by field layout - 1. */
	public static final int[][] resourceGids = {
			{4, 4, 1, 4, 4, 2, 3, 4, 4, 3, 3, 4, 4, 1, 4, 2, 1, 2},
			{3, 4, 1, 3, 2, 2, 3, 4, 4, 3, 3, 4, 4, 1, 4, 2, 1, 2},
			{1, 4, 1, 3, 2, 2, 3, 4, 4, 3, 3, 4, 4, 1, 4, 2, 1, 2},
			{1, 4, 1, 2, 2, 2, 3, 4, 4, 3, 3, 4, 4, 1, 4, 2, 1, 2},
			{1, 4, 1, 3, 1, 2, 3, 4, 4, 3, 3, 4, 4, 1, 4, 2, 1, 2},
			{4, 4, 1, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 2, 4, 4},
			{1, 2, 4, 1, 2, 4, 3, 4, 4, 3, 3, 4, 4, 1, 4, 2, 1, 2},
			{3, 4, 4, 1, 2, 2, 3, 4, 4, 3, 3, 4, 4, 1, 4, 2, 1, 2},
			{3, 4, 4, 1, 1, 2, 3, 4, 4, 3, 3, 4, 4, 1, 4, 2, 1, 2},
			{3, 4, 1, 2, 2, 2, 3, 4, 4, 3, 3, 4, 4, 1, 4, 2, 1, 2},
			{3, 1, 4, 3, 1, 2, 3, 4, 4, 3, 3, 4, 4, 1, 4, 2, 1, 2},
			{1, 4, 1, 1, 2, 2, 3, 4, 4, 3, 3, 4, 4, 1, 4, 2, 1, 2}};

	/** Wood, clay, iron and crop field counts by layout - 1 (row 0 has 9 crop, row 5 has 15). */
	public static final int[][] fieldCounts = new int[resourceGids.length][4];

	/** Hero experience where level L starts: 25 * L * (L + 1), for L = 0..100. */
	public static final int[] levelThresholds = new int[101];

	/** The two buildings that train each troop, by troop id - 1; 0 is none. */
	public static final int[][] troopBuildings = {
			{19, 29}, {19, 29}, {19, 29}, {20, 30}, {20, 30}, {20, 30}, {21, 0}, {21, 0}, {25, 26}, {25, 26},
			{19, 29}, {19, 29}, {19, 29}, {19, 29}, {20, 30}, {20, 30}, {21, 0}, {21, 0}, {25, 26}, {25, 26},
			{19, 29}, {19, 29}, {20, 30}, {20, 30}, {20, 30}, {20, 30}, {21, 0}, {21, 0}, {25, 26}, {25, 26}};

	/** Build-menu tab of a new building by gid - 1: 1 infrastructure, 2 military, 3 resources. */
	public static final int[] categories = {3, 3, 3, 3, 3, 3, 3, 3, 3, 1, 1, 2, 2, 2, 1, 2, 1, 1, 2, 2,
			2, 2, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 1, 1, 2, 2, 1, 1, 1, 2};

	static {
		for (int layout = 0; layout < resourceGids.length; layout++) {
			for (int gid : resourceGids[layout]) {
				fieldCounts[layout][gid - 1]++;
			}
		}
		for (int level = 0; level < levelThresholds.length; level++) {
			levelThresholds[level] = 25 * level * (level + 1);
		}
	}
}
