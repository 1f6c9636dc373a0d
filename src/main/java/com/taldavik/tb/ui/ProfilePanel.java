/*
 * Shows the account's profile summary and acts as a hub, where each row opens another screen
 * through a small listener that uses this panel's context. refreshValues copies alliance, gold,
 * population, rank, silver, tribe, culture, incoming attack count, capital name and village count
 * from the account data into labels. It runs once from the constructor and again from
 * onDataChanged on a matching update flag. The player name is set only once, at construction.
 */
package com.taldavik.tb.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.alert.UpdateFlag;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.datahandler.AccountData;

import java.util.ArrayList;

public class ProfilePanel extends BaseBuildingView {
	/**
	 * Kept so the row listeners can start activities from it.
	 */
	Context context;
	
	public ProfilePanel(Context context) {
		super(context);
		this.context = context;
		
		View view = inflate(context, R.layout.view_profile, null);
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		((TextView)(findViewById(R.id.TextView_Player))).setText(account.account.name);
		// Filled here so the panel shows data before any update flag arrives.
		refreshValues();
		
		((LinearLayout)(findViewById(R.id.LinearLayout_Village))).setOnClickListener(
				new OpenAllVillagesListener(this));
		((LinearLayout)(findViewById(R.id.LinearLayout_CropSearch))).setOnClickListener(
				new OpenSearchListener(this));
		((LinearLayout)(findViewById(R.id.LinearLayout_Building))).setOnClickListener(
				new OpenBuildingTabListener(this));
		((LinearLayout)(findViewById(R.id.LinearLayout_Market))).setOnClickListener(
				new OpenMarketTabListener(this));
		((LinearLayout)(findViewById(R.id.LinearLayout_General))).setOnClickListener(
				new OpenGeneralTabListener(this));
		((LinearLayout)(findViewById(R.id.LinearLayout_Troop))).setOnClickListener(
				new OpenTroopTabListener(this));
		((LinearLayout)(findViewById(R.id.LinearLayout_FarmList))).setOnClickListener(
				new OpenFarmListTabListener(this));
		((LinearLayout)(findViewById(R.id.LinearLayout_Attack))).setOnClickListener(
				new OpenAttackTabListener(this));
		((LinearLayout)(findViewById(R.id.LinearLayout_Incoming_Attack))).setOnClickListener(
				new OpenIncomingAttacksListener(this));
		// Hidden from the start; its listener fires only if the button is made visible.
		Button browserButton = ((Button)(findViewById(R.id.Button_Browser)));
		browserButton.setVisibility(Button.GONE);
		browserButton.setOnClickListener(new OpenBrowserListener(this));
	}
	
	public void refreshValues() {
		AccountData accountData = account.getAccountData();
		
		// A null alliance shows the "none" string rather than leaving earlier text in place.
		if (accountData.alliance != null) {
			setLabelText(R.id.TextView_Alliance, accountData.alliance);
		}
		else {
			Resources res = getResources();
			setLabelText(R.id.TextView_Alliance, res.getString(R.string.none));
		}
		
		setTextViewText(R.id.TextView_Gold, accountData.gold);
		setTextViewText(R.id.TextView_Population, accountData.population);
		setTextViewText(R.id.TextView_Rank, accountData.rank);
		setTextViewText(R.id.TextView_Silver, accountData.silver);
		// accountData.tribe is 1-based: tribe 1 reads names[0]. A value of 0 or above names.length throws.
		setLabelText(R.id.TextView_Tribe, account.getStringCache().tribeNames[accountData.tribe - 1]);
		setLabelText(R.id.TextView_Culture, account.getStringCache().getCulture(account));
		((TextView) findViewById(R.id.TextView_Incoming_Attack_Number)).setText(accountData.inAttackNumber + "");
		// Without a capital village the label is set to an empty string, so an earlier capital's
		// name does not remain.
		if(account.getAccountData().getCapitalVillage() != null)
			setLabelText(R.id.TextView_Capital, account.getAccountData().getCapitalVillage().name);
		else
			setLabelText(R.id.TextView_Capital, "");
		((TextView) findViewById(R.id.TextView_Village)).setText(accountData.villages.size() + "");
	}
	
	@Override
	protected void onDataChanged(ArrayList<UpdateFlag> flags) {
		// Either of the two flag patterns triggers a refresh, so updates from both sources reach
		// the labels.
		if(ViewUpdateManager.hasMatchingFlag(flags, 16, 0) ||
				ViewUpdateManager.hasMatchingFlag(flags, 21, -1)){ 
			refreshValues();
		}
	}
}
