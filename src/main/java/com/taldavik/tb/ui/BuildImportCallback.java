/*
 * Imports a saved build plan by name into the current village. It reads the stored JSON for name +
 * ".build", parses it into a command handler, and fits each command onto this village before
 * adding it. It then recomputes the command flags, syncs the site info and posts flag 101, which
 * makes BuildingView refresh its site grid, its under-construction list and its command list. A
 * read or parse error is only logged; both happen before the loop, so nothing is added in that
 * case.
 */
package com.taldavik.tb.ui;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.taldavik.tb.command_ui.CustBuildCmd;
import com.taldavik.tb.command_ui.CustBuildCmdHandler;
import com.taldavik.tb.dialog.ItemCallback;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.helpers.AppUtils;

import java.io.IOException;

class BuildImportCallback implements ItemCallback {
	final BuildImportClickListener importClickListener;

	BuildImportCallback(BuildImportClickListener importClickListener) {
		this.importClickListener = importClickListener;
	}

	@Override
	public void onItemSelected(int index, String name) {
		Gson gson = AppUtils.createGson();
		try {
			CustBuildCmdHandler handler = gson.fromJson(AppUtils.readStoredValue(name + ".build"), CustBuildCmdHandler.class);
			for (int i = 0; i < handler.commands.size(); i++) {
				CustBuildCmd cmd = handler.commands.get(i);

				// village sites 19..38: remap the command onto a site of this village
				if (cmd.bid > 18 && cmd.bid < 39) {
					// first is the site holding the same building type at the lowest level, empty
					// is the first free site, and same stays true while the command's own site is
					// free.
					int first = 0;
					int empty = 0;
					boolean same = true;
					// Indices 18..37 are sites 19..38; site ids are index + 1.
					for (int j = 18; j < 38; j++) {
						if (importClickListener.moreListener.outer.village.siteInfo[j].getGid() == 0 && empty == 0)
							empty = j + 1;
						if (importClickListener.moreListener.outer.village.siteInfo[j].getGid() != 0
								&& cmd.bid == j + 1)
							same = false;

						if (importClickListener.moreListener.outer.village.siteInfo[j].getGid() == cmd.gid) {
							// On equal levels the earlier site is kept. For example, gid 10 on
							// site 20 at level 5 and on site 25 at level 3 gives site 25.
							if (first == 0)
								first = j + 1;
							else if (importClickListener.moreListener.outer.village.siteInfo[first - 1].getLevel() > importClickListener.moreListener.outer.village.siteInfo[j]
									.getLevel())
								first = j + 1;
						}
					}

					// A matching building wins; if the original site is still free, bid is left as
					// it is.
					if (first > 0)
						cmd.bid = first;
					else if (!same) {
						// Marks the chosen empty site with the command's gid, so later commands in
						// the same import see it as taken and can match it.
						cmd.bid = empty;
						if (empty > 0)
							importClickListener.moreListener.outer.village.siteInfo[empty - 1].setGid(cmd.gid);
					}

					// A bid of 0 means no matching building and no free site, so the command is
					// dropped.
					if (cmd.bid > 0)
						importClickListener.moreListener.outer.village.custBuildCmdHandler.commands.add(cmd);
				} else
					importClickListener.moreListener.outer.village.custBuildCmdHandler.commands.add(cmd);

			}
			importClickListener.moreListener.outer.village.custBuildCmdHandler.updateCommandFlags(-1);
			importClickListener.moreListener.outer.village.custBuildCmdHandler.syncSiteInfo(Integer.MAX_VALUE);
			ViewUpdateManager.addFlag(101, importClickListener.moreListener.outer.village.getVillageId());
			
			
		} catch (JsonSyntaxException e) {
			AppUtils.logException(e);
		} catch (IOException e) {
			AppUtils.logException(e);
		}

	}
}
