/*
 * Edits one village's settings: name, resource balance commands, celebrations, village founding,
 * storage building and per-building auto-refresh. The constructor inflates and wires every widget
 * while no village is set. bindVillage must then attach a village and copy its values into the
 * widgets. The listener classes, sharing this view's package-private fields, write user changes
 * back to the village. onDataChanged repaints only the sections whose update flags carry this
 * village's id.
 */
package com.taldavik.tb.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.activity.DevelopActivity;
import com.taldavik.tb.command_ui.CustCelebrationCmdHandler;
import com.taldavik.tb.data.SiteInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.extension.MaxListView;
import com.taldavik.tb.alert.UpdateFlag;
import com.taldavik.tb.alert.ViewUpdateManager;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class VillageSettingView extends BaseBuildingView
{	
	VillageData village = null;
	DevelopActivity activity = null;
	/**
	 * Index i belongs to the check box with id CheckBox_AutoRefresh + i. The value 101 maps to the
	 * village center flag; any other value v maps to slot v-1 of the building names and the
	 * autoRefreshBuilding array.
	 */
	int[] buildingIds = new int[] { 17, 22, 13, 19, 20, 21, 29, 30, 24, 16, 25, 101 };

	private CheckBox limitFullBox;
	private MaxListView balanceList;
	EditText nameEdit;
	CheckBox smallCelebrationBox;
	CheckBox greatCelebrationBox;
	private CheckBox storageBox;
	private BalanceAdapter balanceAdapter;
	CompoundButton.OnCheckedChangeListener autoRefreshListener = new AutoRefreshListener(this);
	private OnClickListener selectValleyListener = new SelectValleyClickListener(this);
	private CompoundButton.OnCheckedChangeListener celebrationListener = new CelebrationCheckListener(this);
	private OnClickListener changeNameListener = new RenameClickListener(this);
	
	/**
	 * Shows the founding target, or the select prompt when none is set, and a status line that is
	 * hidden for any state other than 1, 2 or 3.
	 */
	@SuppressLint("SetTextI18n")
	private void updateFoundVillage()
	{
		TextView textValley = (TextView)findViewById(R.id.TextView_FoundVillage);
		if(village.custFoundVillageCmdHandler.bSet)
		{
			textValley.setText(String.format(getResources().getString(R.string.FoundVillageAt), 
					village.custFoundVillageCmdHandler.valleyX, village.custFoundVillageCmdHandler.valleyY));
		}
		else
			textValley.setText(R.string.SelectValley);
		
		TextView promptView = (TextView)findViewById(R.id.TextView_FoundVillage_Prompt);
		if(village.custFoundVillageCmdHandler.state == 1)
		{
			promptView.setVisibility(View.VISIBLE);
			promptView.setText(village.custFoundVillageCmdHandler.reason);
		}
		else if(village.custFoundVillageCmdHandler.state == 2)
		{
			promptView.setVisibility(View.VISIBLE);
			promptView.setText(R.string.Invalid_Valley);
		}
		else if(village.custFoundVillageCmdHandler.state == 3)
		{
			promptView.setVisibility(View.VISIBLE);
			// State 3 appends the formatted end time to the success text.
			promptView.setText(getResources().getString(R.string.FoundVillageSuccess) + account.shortDateFormat.format(village.custFoundVillageCmdHandler.endTime));
		}
		else
			promptView.setVisibility(View.GONE);		
	}
	
	/**
	 * Wires all widgets with no village bound; the listeners check for a null village, and real
	 * values arrive through bindVillage.
	 */
	public VillageSettingView(final DevelopActivity activity)
	{
		super(activity);
		this.activity = activity;
		
		View generalView = inflate(activity, R.layout.view_general, null);
		addView(generalView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		nameEdit = (EditText)findViewById(R.id.EditText_Name);
		Button changeBtn = (Button)findViewById(R.id.Button_Change);
		changeBtn.setOnClickListener(changeNameListener);
		
		limitFullBox = (CheckBox)findViewById(R.id.CheckBox_LimitFull);
		limitFullBox.setOnCheckedChangeListener(new LimitFullListener(this));

		// The adapter is created but not attached, since its row count reads the bound village and
		// would fail before bindVillage.
		balanceAdapter = new BalanceAdapter(this);
		balanceList = (MaxListView)findViewById(R.id.MaxListView_BalanceCmd);
		balanceList.setOnItemClickListener(new BalanceItemClickListener(this));
		
		smallCelebrationBox = (CheckBox)findViewById(R.id.CheckBox_SmallCelebration);
		greatCelebrationBox = (CheckBox)findViewById(R.id.CheckBox_GreatCelebration);
		// Both celebration boxes start disabled; updateCelebrationManager enables them later based
		// on the village.
		smallCelebrationBox.setEnabled(false);
		greatCelebrationBox.setEnabled(false);
		smallCelebrationBox.setOnCheckedChangeListener(celebrationListener);
		greatCelebrationBox.setOnCheckedChangeListener(celebrationListener);		
		
		LinearLayout layoutValley = (LinearLayout)findViewById(R.id.LinearLayout_SelectValley);
		layoutValley.setOnClickListener(selectValleyListener);
		storageBox = (CheckBox)findViewById(R.id.CheckBox_Storage_Detect);
		storageBox.setOnCheckedChangeListener(new BuildFullStoreListener(this));
		// Auto-refresh check boxes have consecutive ids, one per entry of buildingIds
		for(int i = 0; i < buildingIds.length; i++)
		{
			CheckBox checkBox = (CheckBox)findViewById(R.id.CheckBox_AutoRefresh + i);
			if(buildingIds[i] == 101)
				checkBox.setText(R.string.village_center);
			else
				checkBox.setText(TravianInfo.getInstance().stringCache.buildingNames[buildingIds[i] - 1]);
			checkBox.setOnCheckedChangeListener(autoRefreshListener);
		}
	}

	/**
	 * Must run before the view is used with a village. Each setChecked here can fire its listener,
	 * which writes the same value back to the now-bound village.
	 */
	public void bindVillage(VillageData village)
	{
		this.village = village;
		// Setting the adapter again also makes the list reload its rows for the new village.
		balanceList.setAdapter(balanceAdapter);
		
		limitFullBox.setChecked(this.village.custResBalanceCmdHandler.limitFull);	
		// This runs before the boxes are checked because it may clear bSmall or bGreat, and the
		// boxes must then show the cleared values.
		updateCelebrationManager();
		smallCelebrationBox.setChecked(this.village.custCelebrationCmdHandler.bSmall);
		greatCelebrationBox.setChecked(this.village.custCelebrationCmdHandler.bGreat);
		storageBox.setChecked(this.village.bBuildFullStore);
		updateCelebrationRes();
		updateFoundVillage();
		for(int i = 0; i < buildingIds.length; i++)
		{
			CheckBox checkBox = (CheckBox)findViewById(R.id.CheckBox_AutoRefresh + i);
			if(buildingIds[i] == 101)
				checkBox.setChecked(this.village.autoRefreshDorf2);
			else
				checkBox.setChecked(this.village.autoRefreshBuilding[buildingIds[i] - 1]);
		}
	}

	@Override
	protected void onDataChanged(ArrayList<UpdateFlag> alFlags)
	{
		// Before bindVillage there is nothing to repaint.
		if(village == null)
			return;

		if(ViewUpdateManager.hasMatchingFlag(alFlags, 7, village.getVillageId()) || 
				ViewUpdateManager.hasMatchingFlag(alFlags, 104, village.getVillageId()))
			balanceList.setAdapter(balanceAdapter);
		
		if(ViewUpdateManager.hasMatchingFlag(alFlags, 105, village.getVillageId()))
			updateFoundVillage();
		
		if(ViewUpdateManager.hasMatchingFlag(alFlags, 8, village.getVillageId()))
		{
			// The enable state is rechecked before the boxes are set, because it may clear the
			// flags they show.
			updateCelebrationManager();
			smallCelebrationBox.setChecked(village.custCelebrationCmdHandler.bSmall);
			greatCelebrationBox.setChecked(village.custCelebrationCmdHandler.bGreat);
		}

		if(ViewUpdateManager.hasMatchingFlag(alFlags, 13, village.getVillageId()))
			updateCelebrationRes();
	}

	/**
	 * With no site for building 24 or level 0, both boxes are disabled and both flags cleared.
	 * Levels 1 to 9 allow only the small celebration. Level 10 and above allow both; at level 5,
	 * for example, only small is enabled.
	 */
	private void updateCelebrationManager() {
		SiteInfo siteInfo = village.findSiteByBuilding(24);
		if(siteInfo != null && siteInfo.getLevel() != 0)
		{
			if(siteInfo.getLevel() < 10){
				smallCelebrationBox.setEnabled(true);
				greatCelebrationBox.setEnabled(false);
				// This clears only the handler flag; the caller then sets the box from it.
				village.custCelebrationCmdHandler.bGreat = false;
			}
			else{
				smallCelebrationBox.setEnabled(true);
				greatCelebrationBox.setEnabled(true);
			}
		}
		else{
			smallCelebrationBox.setEnabled(false);
			greatCelebrationBox.setEnabled(false);
			village.custCelebrationCmdHandler.bSmall = false;
			village.custCelebrationCmdHandler.bGreat = false;
		}
	}

	private void updateCelebrationRes() {
		TextView smallView = (TextView)findViewById(R.id.TextView_SmallCelebrationRes);
		TextView greatView = (TextView)findViewById(R.id.TextView_GreatCelebrationRes);
		TextView timeView = (TextView)findViewById(R.id.TextView_CelebrationTime);
		
		CustCelebrationCmdHandler celebrationHandler = village.custCelebrationCmdHandler;

		// The small cost comes from the first entry and the great cost only when exactly two
		// entries exist; with other counts the labels keep their old text.
		if(celebrationHandler.celebration != null && celebrationHandler.celebration.celebrations.length != 0)
		{
			if(celebrationHandler.celebration.celebrations.length >= 1)
				smallView.setText(celebrationHandler.celebration.celebrations[0].res.toString());
			if(celebrationHandler.celebration.celebrations.length == 2)
				greatView.setText(celebrationHandler.celebration.celebrations[1].res.toString());
		}		
		// The time line is hidden first and shown only while the celebration end time is still in
		// the future.
		timeView.setVisibility(View.GONE);
		if(celebrationHandler.celebration != null && celebrationHandler.celebration.endtime != null && celebrationHandler.celebration.endtime.getTime() > System.currentTimeMillis())
		{
			timeView.setText(String.format(getResources().getString(
					R.string.Celebration_Prompt1), account.shortDateFormat.format(celebrationHandler.celebration.endtime)));
			timeView.setVisibility(View.VISIBLE);
		}			
	}
}
