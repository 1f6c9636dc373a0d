/*
 * Expands or collapses the shared raid list beneath a farm-list row, swapping the arrow icons and
 * storing the open row in the owner's expandedItemView.
 */
package com.taldavik.tb.ui;

import android.view.View;
import android.widget.ImageView;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustFarmListCmd;

class ShowRaidListClickListener implements View.OnClickListener {
	final FarmListView owner;
	final CustFarmListCmd cmd;

	ShowRaidListClickListener(FarmListView owner, CustFarmListCmd cmd) {
		this.owner = owner;
		this.cmd = cmd;
	}

	@Override
	public void onClick(View v) {
		// clicking the expanded item collapses it, any other item moves the raid list below it
		boolean isExpanded = (cmd.showView == owner.expandedItemView && owner.expandedItemView != null);

		// Removing the list first stops the single list view from being added twice and keeps
		// container child indexes equal to command indexes.
		owner.farmListContainer.removeView(owner.raidListView);

		if (owner.expandedItemView != null)
			((ImageView) owner.expandedItemView.findViewById(R.id.ImageView_ShowRaidList))
				.setImageResource(R.drawable.pulldown);
		if (isExpanded) {
			owner.expandedItemView = null;
		} else {
			((ImageView) cmd.showView.findViewById(R.id.ImageView_ShowRaidList))
				.setImageResource(R.drawable.pullup);
			owner.raidListView.setAdapter(new RaidListAdapter(owner, cmd));
			// Inserts the list right after this row; for example, a command at index 2 puts the
			// list at child 3.
			owner.farmListContainer.addView(owner.raidListView,
				(owner.village.custFarmListCmdHandler.commands.indexOf(cmd)) + 1);
			owner.expandedItemView = cmd.showView;
		}
	}
}
