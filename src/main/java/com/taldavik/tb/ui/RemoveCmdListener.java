package com.taldavik.tb.ui;

import android.view.View;

class RemoveCmdListener implements View.OnClickListener {
	final BuildItemClickListener parent;
	RemoveCmdListener(BuildItemClickListener listener) {
		parent = listener;
	}
	@Override
	public void onClick(View v) {
		// Removes by row index, then recomputes the flags around that index and replays the queue
		// onto the sites before both adapters reload.
		parent.buildView.village.custBuildCmdHandler.commands.remove(parent.buildView.selectedCommand);
		parent.buildView.village.custBuildCmdHandler.updateCommandFlags(parent.buildView.selectedCommand);
		parent.buildView.village.custBuildCmdHandler.syncSiteInfo(Integer.MAX_VALUE);
		parent.buildView.buildCmdAdapter.notifyDataSetChanged();
		parent.buildView.siteAdapter.notifyDataSetChanged();
		parent.buildView.moreMenu.dismiss();
	}

}
