package com.taldavik.tb.ui;

import android.view.View;

import com.taldavik.tb.command_ui.CustBuildCmd;

class MoveDownCmdListener implements View.OnClickListener {
	final BuildItemClickListener parent;
	MoveDownCmdListener(BuildItemClickListener listener) {
		parent = listener;
	}
	@Override
	public void onClick(View v) {
		// Taking the command out and inserting it at selectedCommand + 1 moves it one row down, from
		// 2 to 3 for example. The menu offers this only when canMoveDown is set.
		CustBuildCmd cmd = parent.buildView.village.custBuildCmdHandler.getCommandAt(parent.buildView.selectedCommand);
		parent.buildView.village.custBuildCmdHandler.removeCommand(cmd);
		parent.buildView.village.custBuildCmdHandler.insertCommand(cmd, parent.buildView.selectedCommand + 1);
		parent.buildView.village.custBuildCmdHandler.updateCommandFlags(parent.buildView.selectedCommand + 1);
		
		parent.buildView.buildCmdAdapter.notifyDataSetChanged();
		parent.buildView.siteAdapter.notifyDataSetChanged();
		parent.buildView.moreMenu.dismiss();
	}

}
