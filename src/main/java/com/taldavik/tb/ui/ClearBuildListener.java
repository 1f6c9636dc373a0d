/*
 * "Clear all" item of the "more" menu. It closes the popup and, when the village has at least one
 * build command, clears them, recomputes the command flags, syncs the site info and posts flag 101
 * so BuildingView redraws. An empty command list changes nothing and posts no flag.
 */
package com.taldavik.tb.ui;

import android.view.View;

import com.taldavik.tb.alert.ViewUpdateManager;

class ClearBuildListener implements View.OnClickListener {
	final MoreListener moreListener;

	ClearBuildListener(MoreListener moreListener) {
		this.moreListener = moreListener;
	}

	@Override
	public void onClick(View moreView) {
		moreListener.outer.moreMenu.dismiss();
		if (moreListener.outer.village.custBuildCmdHandler.getCommandAt(0) != null) {
			moreListener.outer.village.custBuildCmdHandler.clearCommands();
			moreListener.outer.village.custBuildCmdHandler.updateCommandFlags(-1);
			moreListener.outer.village.custBuildCmdHandler.syncSiteInfo(Integer.MAX_VALUE);

			ViewUpdateManager.addFlag(101, moreListener.outer.village.getVillageId());
		}

	}
}
