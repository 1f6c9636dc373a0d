/*
 * Toggles the animal search on the general search panel. When searching is allowed and no other
 * search type runs in the first village's custUICmdHandler, a click opens a SearchDialog for
 * SEARCH_ANIMAL. If that search is already active, the click calls refreshSearches and restores
 * the label. A running search of another type gets a toast instead.
 */
package com.taldavik.tb.ui;

import android.view.View;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustUISearchCropCmd;
import com.taldavik.tb.dialog.SearchDialog;

class ElephantSearchClickListener implements View.OnClickListener{

	final GeneralSearchPanel panel;
	
	ElephantSearchClickListener(final GeneralSearchPanel searchPanel){
		this.panel = searchPanel;
	}
	
	@Override
	public void onClick(View v) {
		if(panel.activity.canSearch()){
			if(!(panel.account.getAccountData().villages.get(0).custUICmdHandler.hasOtherSearch(CustUISearchCropCmd.SEARCH_ANIMAL))){
				if(!panel.account.getAccountData().villages.get(0).custUICmdHandler.hasSearch(CustUISearchCropCmd.SEARCH_ANIMAL)){
					new SearchDialog(panel.activity, panel.account, panel.activity.currentVillage, CustUISearchCropCmd.SEARCH_ANIMAL).show();
				}else{
					panel.account.getAccountData().villages.get(0).custUICmdHandler.refreshSearches();
					panel.elephantSearchText.setText(R.string.SearchElephant);
					
				}
			}else{
				Toast.makeText(panel.activity, R.string.Search_Prompt2, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
