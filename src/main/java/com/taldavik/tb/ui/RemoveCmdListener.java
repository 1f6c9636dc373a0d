package com.taldavik.tb.ui;

import android.view.View;

class RemoveCmdListener implements View.OnClickListener {
	final BuildItemClickListener parent;
	RemoveCmdListener(BuildItemClickListener l) {
		parent = l;
	}
	@Override
	public void onClick(View v) {
		// Removes by row index and then recomputes states. Levels and sites are renumbered from
		// that index before both adapters reload.
		parent.buildView.village.custBuildCmdHandler.commands.remove(parent.buildView.selectedSite);
		parent.buildView.village.custBuildCmdHandler.updateCommandStates();
		parent.buildView.village.custBuildCmdHandler.updateLevelsFrom(parent.buildView.selectedSite);
		parent.buildView.village.custBuildCmdHandler.updateSitesFrom(parent.buildView.selectedSite);
		parent.buildView.buildCmdAdapter.notifyDataSetChanged();
		parent.buildView.siteAdapter.notifyDataSetChanged();
		parent.buildView.moreMenu.dismiss();
	}

}
