/*
 * Plain record of one building queue entry: an action type code, a level, the ids gid and bid, and
 * flags for which list operations are allowed.
 */
package com.taldavik.tb.command_ui;

public class CustBuildCmd
{
	public static final int TYPE_UPGRADE = 1;
	public static final int TYPE_DEMOLISH = 2;
	public static final int TYPE_CREATE = 3;
	public static final int TYPE_BASED_LEVEL = 4;
	public static final int TYPE_BASED_PRODUCT = 5;
	public static final int TYPE_BASED_RES_LOWLEVEL = 6;
	public static final int TYPE_BASED_RES_HIGHLEVEL = 7;
	
	/**
	 * These gid codes stand for groups of resource fields rather than a single building.
	 */
	public static final int GID_ALL_RES = 60;
	public static final int GID_EXCLUDE_CROP = 61;
	public static final int GID_ONLY_CROP = 62;
	
	public int cmdType;
	public int level;
	public int gid;
	public int bid;
	
	public boolean canMoveUp;
	public boolean canMoveDown;
	public boolean canDelete;
	
	public CustBuildCmd(int _cmdType,int _level,int _gid,int _bid)
	{
		cmdType = _cmdType;
		level = _level;
		gid = _gid;
		bid = _bid;
	}
}
