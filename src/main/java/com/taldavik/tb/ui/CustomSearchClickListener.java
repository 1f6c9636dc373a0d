/*
 * Toggles the map search from the custom search panel. It shows a toast while a different search
 * type runs, opens a SearchDialog when no map search exists, and otherwise calls refreshSearches
 * on the first village's handler.
 */
package com.taldavik.tb.ui;

import android.view.View;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustUISearchCropCmd;
import com.taldavik.tb.dialog.SearchDialog;

class CustomSearchClickListener implements View.OnClickListener{

	final CustomSearchPanel panel;
	
	CustomSearchClickListener(final CustomSearchPanel panel){
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		if(panel.activity.canSearch()){
			if( !(panel.account.getAccountData().villages.get(0).custUICmdHandler.hasOtherSearch(CustUISearchCropCmd.SEARCH_MAP))){
				if(!panel.account.getAccountData().villages.get(0).custUICmdHandler.hasSearch(CustUISearchCropCmd.SEARCH_MAP)){
					SearchDialog searchDialog = new SearchDialog(panel.activity, panel.account, panel.activity.currentVillage, CustUISearchCropCmd.SEARCH_MAP);
					searchDialog.show();
				}else{
					panel.account.getAccountData().villages.get(0).custUICmdHandler.refreshSearches();
					panel.searchText.setText(R.string.StartSearch);
					// Step 0 keeps the data filter disabled, because refreshView moves to step 2
					// only from step 1.
					panel.account.customSearchStep = 0;
				}
			}else{
				Toast.makeText(panel.activity, R.string.Search_Prompt2, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
