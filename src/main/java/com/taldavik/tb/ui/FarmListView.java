/*
 * Shows a village's farm lists as a column of inflated rows, one per farm-list command, with
 * buttons to read raid lists, import from attacks and export to attacks. Each button has its own
 * listener, which reads this view's village and activity fields. setVillage binds the village and
 * rebuilds everything; afterwards onDataChanged rebuilds the rows and button labels when update
 * flag 11 arrives for that village. One MaxListView holding the raid slots is moved under
 * whichever row is expanded, tracked in expandedItemView.
 */
package com.taldavik.tb.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.activity.MilitaryActivity;
import com.taldavik.tb.alert.UpdateFlag;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.command_ui.CustFarmListCmd;
import com.taldavik.tb.data.JsonFarmList.JsonRaid;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.extension.MaxListView;

import java.sql.Date;
import java.util.ArrayList;

public class FarmListView extends BaseBuildingView {

	/**
	 * Shared by every row, so each row gets a 6-pixel top margin.
	 */
	private LinearLayout.LayoutParams itemLayoutParams;
	private LinearLayout importAttackButton;
	private LinearLayout readRaidListButton;
	LinearLayout farmListContainer;
	/**
	 * One instance is reused for all rows; it is inserted into farmListContainer below the
	 * expanded row, never inside a row.
	 */
	MaxListView raidListView;
	private TextView importAttackText;
	private TextView readRaidListText;

	/**
	 * Null until setVillage is called; onDataChanged and several click listeners test it before
	 * use.
	 */
	VillageData village = null;
	MilitaryActivity activity = null;
	/**
	 * Row view whose raid list is currently shown, or null when no row is expanded.
	 */
	View expandedItemView = null;

	public FarmListView(MilitaryActivity activity) {
		super(activity);
		this.activity = activity;
		LayoutInflater inflater = LayoutInflater.from(activity);
		addView(inflater.inflate(R.layout.view_farmlist, null), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		readRaidListButton = (LinearLayout) this.findViewById(R.id.LinearLayout_ReadRaidList);
		readRaidListText = (TextView) this.findViewById(R.id.TextView_ReadRaidList);
		farmListContainer = (LinearLayout) this.findViewById(R.id.LinearLayout_FarmList);

		raidListView = new MaxListView(activity);
		LinearLayout.LayoutParams raidListParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		raidListParams.setMargins(8, 0, 0, 8);
		raidListView.setLayoutParams(raidListParams);

		itemLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		itemLayoutParams.setMargins(0, 6, 0, 0);

		readRaidListButton.setOnClickListener(new ReadRaidListClickListener(this));

		importAttackButton = (LinearLayout) this.findViewById(R.id.LinearLayout_ImportFromAttack);
		importAttackText = (TextView) this.findViewById(R.id.TextView_ImportAttackList);
		importAttackButton.setOnClickListener(new ImportAttackClickListener(this));

		LinearLayout exportAttackButton = (LinearLayout) this.findViewById(R.id.LinearLayout_ExportToAttack);
		exportAttackButton.setOnClickListener(new ExportToAttackClickListener(this));
	}

	/**
	 * Discards all rows, including any attached raid list, and inflates a fresh row per command in
	 * command order, so a row's child index equals its command index. Each command keeps its row
	 * in showView so ShowRaidListClickListener can find it.
	 */
	private void refreshFarmList() {

		farmListContainer.removeAllViews();

		// With no commands, the container is left empty.
		if (village.custFarmListCmdHandler.commands == null || village.custFarmListCmdHandler.commands.size() == 0)
			return;

		for (CustFarmListCmd cmd : village.custFarmListCmdHandler.commands) {
			View itemView = LayoutInflater.from(activity).inflate(R.layout.item_farmlist, null);
			cmd.showView = itemView;

			JsonRaid raid = cmd.raid;

			TextView nameView = (TextView) itemView.findViewById(R.id.TextView_Name);
			// For example, a list named Farm with 37 entries shows "Farm (37/100)".
			nameView.setText(raid.name + String.format(" (%d/100)", raid.number));

			TextView raidInfoView = (TextView) itemView.findViewById(R.id.TextView_RaidInfo);
			// A zero last-raid time hides the info line.
			if (cmd.lastRaidDate.getTime() == 0) {
				raidInfoView.setVisibility(View.GONE);
			} else {
				raidInfoView.setVisibility(View.VISIBLE);

				String format = getResources().getString(R.string.last_raidinfo);

				// rand is an offset in minutes added to the last raid time
				Date nextRaidDate = new Date(cmd.lastRaidDate.getTime() + cmd.rand * 60 * 1000);

				String info = String.format(format, cmd.send_number,
						account.shortDateFormat.format(nextRaidDate));

				raidInfoView.setText(info);
			}

			TextView attributeView = (TextView) itemView.findViewById(R.id.TextView_Attribute);
			// attack settings are only shown while the list is running (1) or paused (2)
			if (1 == cmd.state || 2 == cmd.state) {
				String attr = String.format(account.getStringCache().attackIntervalFormat, cmd.attack_interval_min, cmd.attack_interval_max);
				if (cmd.attack_some_losses) {
					attr += "\n" + account.getStringCache().attackSomeLossesText;
				}
				if (cmd.attack_all_losses) {
					attr += "\n" + account.getStringCache().attackAllLossesText;
				}
				attributeView.setVisibility(View.VISIBLE);
				attributeView.setText(attr);
			} else
				attributeView.setVisibility(View.GONE);

			ImageView stateView = (ImageView) itemView.findViewById(R.id.ImageView_State);

			// Any other state leaves the layout's default image.
			switch (cmd.state) {
				case 1 :
					stateView.setImageResource(R.drawable.start);
					break;
				case 2 :
					stateView.setImageResource(R.drawable.pause);
					break;
				case 3 :
					stateView.setImageResource(R.drawable.stop);
					break;
			}

			ImageView deleteView = (ImageView) itemView.findViewById(R.id.ImageView_Delete);
			deleteView.setOnClickListener(new DeleteFarmListClickListener(this, raid));

			ImageView showRaidListView = (ImageView) itemView.findViewById(R.id.ImageView_ShowRaidList);
			showRaidListView.setImageResource(R.drawable.pulldown);
			// An empty list has no slots to expand, so its arrow is hidden but still takes up its
			// space.
			if (cmd.raid.number == 0) {
				showRaidListView.setVisibility(View.INVISIBLE);
			}
			showRaidListView.setOnClickListener(new ShowRaidListClickListener(this, cmd));

			LinearLayout layoutFarmItem = (LinearLayout) itemView.findViewById(R.id.LinearLayout_FarmItem);
			layoutFarmItem.setOnClickListener(new FarmItemClickListener(this, cmd));

			itemView.setLayoutParams(itemLayoutParams);

			farmListContainer.addView(itemView);
		}
	}

	final void updateReadRaidListLabel() {
		if (village.readingRaidList)
			readRaidListText.setText(R.string.reading_farmlist);
		else
			readRaidListText.setText(R.string.read_farmlist);
	}

	final void updateImportAttackLabel() {
		if (village.importAttackList)
			importAttackText.setText(R.string.ImportingFromAttack);
		else
			importAttackText.setText(R.string.ImportFromAttack);
	}

	/**
	 * Expects a non-null village, since refreshFarmList reads its command handler right away.
	 */
	public void setVillage(VillageData village) {
		this.village = village;

		refreshFarmList();
		updateReadRaidListLabel();
		updateImportAttackLabel();
	}

	@Override
	protected void onDataChanged(ArrayList<UpdateFlag> flags) {
		if (village == null)
			return;

		// Both blocks react only to flag 11 for this village; flags for other villages are
		// ignored.
		if (ViewUpdateManager.hasMatchingFlag(flags, 11, village.getVillageId())) {
			refreshFarmList();
		}
		if (ViewUpdateManager.hasMatchingFlag(flags, 11, village.getVillageId())) {
			updateReadRaidListLabel();
			updateImportAttackLabel();
		}
	}
}
