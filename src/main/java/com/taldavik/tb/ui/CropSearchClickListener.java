/*
 * Toggles the farm search from the general search panel. When searching is allowed and no search
 * of another type runs in the first village's custUICmdHandler, a click opens a SearchDialog for a
 * new farm search. If a farm search is already active, the click calls refreshSearches and
 * restores the label. A running search of another type gets a toast instead.
 */
package com.taldavik.tb.ui;

import android.view.View;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustUISearchCropCmd;
import com.taldavik.tb.dialog.SearchDialog;

class CropSearchClickListener implements View.OnClickListener{

	final GeneralSearchPanel panel;
	
	CropSearchClickListener(final GeneralSearchPanel panel){
		this.panel = panel;
	}
		
	@Override
	public void onClick(View v) {
		if(panel.activity.canSearch()){
			if(!(panel.account.getAccountData().villages.get(0).custUICmdHandler.hasOtherSearch(CustUISearchCropCmd.SEARCH_FARM))){
				if(!panel.account.getAccountData().villages.get(0).custUICmdHandler.hasSearch(CustUISearchCropCmd.SEARCH_FARM)){
					new SearchDialog(panel.activity, panel.account, panel.activity.currentVillage, CustUISearchCropCmd.SEARCH_FARM).show();
				}else{
					panel.account.getAccountData().villages.get(0).custUICmdHandler.refreshSearches();
					panel.cropSearchText.setText(R.string.SearchFarm);
					
				}
			}else{
				Toast.makeText(panel.activity, R.string.Search_Prompt2, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
