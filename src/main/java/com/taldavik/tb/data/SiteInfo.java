/*
 * Holds the state of one building site: its current building id and level, a planned upgrade id
 * and level, and whether the site is in use. gid and upgradeGid are linked. setGid fills
 * upgradeGid only while it is zero, and setUpgradeGid overwrites gid as well. getGid falls back to
 * upgradeGid when gid is zero, so setUpgradeGid(10) followed by setGid(0) still reads 10.
 */
package com.taldavik.tb.data;

public class SiteInfo {
	private int gid;
	private int level;
	private int upgradeGid;
	private int upgradeLevel;
	private boolean enable = true;
	private int bid;

	public SiteInfo(int bid) {
		this.bid = bid;
	}
	
	public int getBid() {
		return bid;
	}

	public void setGid(int gid) {
		this.gid = gid;
		if (upgradeGid == 0) {
			upgradeGid = gid;
		}
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public int getGid() {
		if (gid == 0) {
			if (upgradeGid != 0) {
				return upgradeGid;
			}
		}
		return gid;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public void setUpgradeGid(int upgradeGid) {
		this.upgradeGid = upgradeGid;
		gid = upgradeGid;
	}

	public int getUpgradeGid() {
		return upgradeGid;
	}

	public void setUpgradeLevel(int upgradeLevel) {
		this.upgradeLevel = upgradeLevel;
	}

	public int getUpgradeLevel() {
		return upgradeLevel;
	}

	public boolean isEnable() {
		return enable;
	}
}
