/*
 * Building screen for one village that lists its troop commands and shows its four military
 * resource limits. Tapping the limits area opens an editor. setVillage must run first: it
 * refreshes the village's command handler, reloads the adapter and fills in the limits. After
 * that, onDataChanged reloads the command list on flags 8, 103 or 4 for this village and reloads
 * only the limits on flag 18.
 */
package com.taldavik.tb.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.activity.MilitaryActivity;
import com.taldavik.tb.alert.UpdateFlag;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.extension.MaxListView;

import java.util.ArrayList;

public class MilitaryView extends BaseBuildingView {

	/**
	 * Stays null until setVillage runs; onDataChanged and the click listener both check for this.
	 */
	VillageData village = null;

	MilitaryActivity activity = null;

	private MaxListView commandList;

	private TroopCmdAdapter commandAdapter;

	public MilitaryView(MilitaryActivity activity) {
		super(activity);

		this.activity = activity;

		View layout = inflate(activity, R.layout.view_military, null);
		this.addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		commandList = (MaxListView) findViewById(R.id.MaxListView_Command);
		commandAdapter = new TroopCmdAdapter(this);
		commandList.setAdapter(commandAdapter);
		RelativeLayout resLimitLayout = (RelativeLayout) this.findViewById(R.id.RelativeLayout_MilitaryResLimit);
		resLimitLayout.setOnClickListener(new ResLimitClickListener(this));
	}

	private void refreshLimits() {
		// Limits l1 to l4 fill the wood, clay, iron and crop fields, in that order.
		setTextViewValue(R.id.TextView_MilitaryLimit_Wood, village.resLimit.militaryLimit.l1);
		setTextViewValue(R.id.TextView_MilitaryLimit_Clay, village.resLimit.militaryLimit.l2);
		setTextViewValue(R.id.TextView_MilitaryLimit_Iron, village.resLimit.militaryLimit.l3);
		setTextViewValue(R.id.TextView_MilitaryLimit_Crop, village.resLimit.militaryLimit.l4);
	}

	private void setTextViewValue(int id, int value) {
		TextView textView = (TextView) findViewById(id);
		textView.setText(String.format("%d", value));
	}

	public void setVillage(VillageData village) {
		this.village = village;
		// The handler refresh comes before the adapter notification so that the reload sees the
		// new list.
		this.village.custTroopCmdHandler.refreshCommandList();
		commandAdapter.notifyDataSetChanged();
		refreshLimits();
	}

	@Override
	protected void onDataChanged(ArrayList<UpdateFlag> flags) {
		if (village != null) {
			if (ViewUpdateManager.hasMatchingFlag(flags, 8, village.getVillageId())
					|| ViewUpdateManager.hasMatchingFlag(flags, 103, village.getVillageId())
					|| ViewUpdateManager.hasMatchingFlag(flags, 4, village.getVillageId())) {
				village.custTroopCmdHandler.refreshCommandList();
				commandAdapter.notifyDataSetChanged();
			}

			if (ViewUpdateManager.hasMatchingFlag(flags, 18, village.getVillageId())) {
				refreshLimits();
			}
		}
	}

}
