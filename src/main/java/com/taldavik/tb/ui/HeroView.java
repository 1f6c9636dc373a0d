/*
 * Shows the hero's stats, state, level, home village and adventure count from the current account.
 * The whole panel is rebuilt by refresh, which runs once at construction and again when matching
 * update flags arrive. Tapping the adventure row opens the adventure screen.
 */
package com.taldavik.tb.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.alert.UpdateFlag;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.datahandler.AccountData;
import com.taldavik.tb.helpers.AppUtils;

import java.util.ArrayList;

public class HeroView extends BaseBuildingView
{
	public HeroView(Context context)
	{
		super(context);

		View heroView = inflate(context, R.layout.view_hero, null);
        addView(heroView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		LinearLayout adventureLayout = (LinearLayout)findViewById(R.id.LinearLayout_Adventure);
		adventureLayout.setOnClickListener(new AdventureClickListener(this, context));
        // The first fill happens here because onDataChanged only refreshes on later updates.
        refresh();
	}

	/**
	 * Reads everything from the inherited account each time, so calling it repeatedly is harmless
	 * and always shows the latest data.
	 */
	public void refresh() {
		AccountData accountData = account.getAccountData();
		// Hero stats
		setTextViewText(R.id.TextView_Available_Point, accountData.inventory.hero.availablePoints);
		setTextViewText(R.id.TextView_Defensive_Bonus, accountData.inventory.hero.defBonus);
		setTextViewText(R.id.TextView_Experience, accountData.inventory.hero.experience);
		setTextViewText(R.id.TextView_Finghting_Power, accountData.inventory.hero.power);
		setTextViewText(R.id.TextView_Health, accountData.inventory.hero.health);
		setTextViewText(R.id.TextView_Offensive_Bonus, accountData.inventory.hero.offBonus);
		setTextViewText(R.id.TextView_Production, accountData.inventory.hero.production);
		setTextViewText(R.id.TextView_Speed, accountData.inventory.hero.speed);
		setLabelText(R.id.TextView_State, account.getStringCache().getStateText(account));

		TextView state = (TextView) findViewById(R.id.TextView_State);
		// A dead hero's state text turns red; any other state resets it to black, since the view
		// is reused across refreshes.
		if(accountData.inventory.hero.isDead) {
			state.setTextColor(Color.RED);
		}
		else {
			state.setTextColor(Color.BLACK);
		}

		setLabelText(R.id.TextView_Hide, account.getStringCache().getHideText(account));

		int nPoint = accountData.inventory.hero.experience;
		// The level label is derived from the experience points alone.
		setLabelText(R.id.TextView_Level, AppUtils.formatLevelProgress(nPoint));
		
		// If the hero's village id matches no village, this label keeps whatever it showed before.
		if(null != accountData.getVillageById(accountData.heroIn)) {
			setLabelText(R.id.TextView_HeroVillage, accountData.getVillageById(accountData.heroIn).name);
		}
		// The adventure count is the length of the location array.
		setLabelText(R.id.TextView_Adventures, "" + accountData.location.length);
	}
	
	@Override
	protected void onDataChanged(ArrayList<UpdateFlag> alFlags)
	{
        // Only these two flags, both with id 0, cause a refresh; all other updates are ignored.
        if(ViewUpdateManager.hasMatchingFlag(alFlags, 5, 0) || 
        		ViewUpdateManager.hasMatchingFlag(alFlags, 9, 0))
        	refresh();        	
	}
}
