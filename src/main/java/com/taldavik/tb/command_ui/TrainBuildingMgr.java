package com.taldavik.tb.command_ui;

import com.taldavik.tb.common.StringCache;
import com.taldavik.tb.data.JsonTrain;
import com.taldavik.tb.datahandler.VillageData;

import java.util.Arrays;
import java.util.Date;

/**
 * Keeps the pages of a village's training buildings fresh. Stored with CustMilitaryCmdHandler; the
 * back-references are transient and set again by bind.
 */
public class TrainBuildingMgr {
	/** Gids of the buildings that train troops. */
	private static final int[] TRAIN_BUILDINGS = {19, 20, 21, 25, 26, 29, 30};
	/** Time each building's page was last read, indexed by gid - 1. */
	public long[] refreshTimes = new long[41];
	private transient CustMilitaryCmdHandler handler = null;
	private transient VillageData village = null;

	public void bind(CustMilitaryCmdHandler handler, VillageData village) {
		this.handler = handler;
		this.village = village;
	}

	public void markRefreshed(JsonTrain train) {
		refreshTimes[train.gid - 1] = System.currentTimeMillis();
	}

	public void resetRefreshTimes() {
		Arrays.fill(refreshTimes, 0);
	}

	/** Queues the periodic refresh of the first building that is due; true if one was queued. */
	public boolean refreshNext() {
		for (int gid : TRAIN_BUILDINGS) {
			if (refresh(gid, village.accountInfo.getAccountData().refreshTime))
				return true;
		}
		return false;
	}

	/** Refreshes a building whose page is over two minutes old; true if a refresh was queued. */
	public boolean refreshBuilding(int gid) {
		return refresh(gid, 120000);
	}

	public String buildUrl(int gid) {
		return String.format("/build.php%sgid=%d", village.accountInfo.buildVillageQuery(village, false), gid);
	}

	private boolean refresh(int gid, long maxAgeMs) {
		StringCache strings = village.accountInfo.getStringCache();
		return handler.queueRefreshIfExpired(gid, new Date(refreshTimes[gid - 1]), "train_building_info",
				String.format(strings.strings[22], village.name, strings.buildingNames[gid - 1]), maxAgeMs);
	}
}
