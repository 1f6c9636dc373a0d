/*
 * Keeps one CustFarmListCmd for each farm list that belongs to this handler's village, and queues
 * a FarmListTask for the first list that is due. updateFromJson rebuilds the command list from
 * server data. It reuses existing commands that match by lid, so their state and timing survive a
 * refresh. execute checks each command's wait, which is lastRaidDate plus rand minutes, and queues
 * at most one task per call.
 */
package com.taldavik.tb.command_ui;

import android.content.Context;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.action.FarmListTask;
import com.taldavik.tb.data.JsonFarmList;
import com.taldavik.tb.datahandler.TravianInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class CustFarmListCmdHandler extends BaseCmdHandler {
	public ArrayList<CustFarmListCmd> commands = null;

	public CustFarmListCmdHandler() {
		commands = new ArrayList<CustFarmListCmd>();
	}

	/**
	 * Linear scan that returns the first command with a matching lid, or null when none matches.
	 */
	public CustFarmListCmd findByLid(int lid) {
		for (CustFarmListCmd cmd : commands)
			if (cmd.raid.lid == lid) {
				return cmd;
			}
		return null;
	}

	@Override
	public void execute() {
		for (CustFarmListCmd cmd : commands) {
			// rand is refreshed before the due check so that the wait is computed from a value
			// inside its range.
			cmd.refreshRandIfOutOfRange();
			// rand is in minutes: with rand 15 the list becomes due 900000 ms after lastRaidDate.
			if ((cmd.state == CustFarmListCmd.FARMLIST_START)
					&& (System.currentTimeMillis() > cmd.lastRaidDate.getTime()
							+ cmd.rand * 60 * 1000)) {
				// Queue the first farm list whose waiting time has passed
				accountInfo.cmdManager.addTask(new FarmListTask(accountInfo, String
						.format("/build.php%sid=39&tt=99&gid=16", accountInfo
								.buildVillageQuery(villageData, false)), villageData, cmd, String
						.format(accountInfo.getStringCache().strings[25], villageData.name, cmd.raid.name)));
				// Stopping here limits each execute call to one queued farm list; later due lists
				// wait for the next call.
				break;
			}
		}
	}

	public void updateFromJson(JsonFarmList list) {
		ArrayList<CustFarmListCmd> lists = new ArrayList<CustFarmListCmd>();
		// Current commands are moved aside so that only lists still reported by the server end up
		// in commands; old commands with no matching lid are dropped.
		if (commands.size() != 0) {
			lists.addAll(commands);
			commands.clear();
		}
		boolean flag;
		for (int i = 0; i < list.raidlist.length; i++) {
			if (villageData.getVillageId() == list.raidlist[i].did) {
				flag = false;
				Iterator<CustFarmListCmd> iterator = lists.iterator();
				while (iterator.hasNext()) {
					CustFarmListCmd cmd = iterator.next();
					if (cmd.raid.lid != list.raidlist[i].lid)
						continue;
					// Only raid is replaced, so the reused command keeps its state, rand and
					// lastRaidDate.
					cmd.raid = list.raidlist[i];
					commands.add(cmd);
					flag = true;
					break;
				}
				if (!flag) {
					CustFarmListCmd cmd = new CustFarmListCmd();
					cmd.raid = list.raidlist[i];
					// A newly seen list whose number is 0 starts stopped; other new lists keep the
					// default state.
					if (cmd.raid.number == 0)
						cmd.state = CustFarmListCmd.FARMLIST_STOP;
					commands.add(cmd);
				}
			}
		}

		// An empty result means the village has no farm lists, and the user is told by toast and
		// by the account log.
		if (commands.size() == 0) {
			Context context = TravianInfo.getContext();
			String temp = String.format(context.getResources().getString(
					R.string.nofarmlist_prompt), villageData.name);
			Toast.makeText(context, temp, Toast.LENGTH_SHORT).show();
			accountInfo.addLog(temp);
		}
	}

	@Override
	public int getPriority() {
		return 1;
	}
}
