package com.taldavik.tb.ui;

import android.view.View;

import com.taldavik.tb.command_ui.CustBuildCmd;

class MoveUpCmdListener implements View.OnClickListener {
	final BuildItemClickListener parent;
	MoveUpCmdListener(BuildItemClickListener listener) {
		parent = listener;
	}
	@Override
	public void onClick(View v) {
		// Taking the command out and inserting it at selectedCommand - 1 moves it one row up, from 3
		// to 2 for example. The menu offers this only when canMoveUp is set.
		CustBuildCmd cmd = parent.buildView.village.custBuildCmdHandler.getCommandAt(parent.buildView.selectedCommand);
		parent.buildView.village.custBuildCmdHandler.removeCommand(cmd);
		parent.buildView.village.custBuildCmdHandler.insertCommand(cmd, parent.buildView.selectedCommand - 1);
		parent.buildView.village.custBuildCmdHandler.updateCommandFlags(parent.buildView.selectedCommand);
		
		parent.buildView.buildCmdAdapter.notifyDataSetChanged();
		parent.buildView.siteAdapter.notifyDataSetChanged();
		parent.buildView.moreMenu.dismiss();
	}
}
