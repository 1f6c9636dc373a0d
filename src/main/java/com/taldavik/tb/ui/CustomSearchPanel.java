/*
 * Shows the custom map search: a toggle, a data filter entry and a list of account.searchData
 * results. refreshView keeps account.customSearchStep, which the click listeners share. The step
 * is 1 while a map search runs, becomes 2 when a running search is later seen stopped, and is
 * reset to 0 by the toggle. The filter is enabled only at step 2.
 */
package com.taldavik.tb.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.activity.SearchActivity;
import com.taldavik.tb.alert.UpdateFlag;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.command_ui.CustUISearchCropCmd;
import com.taldavik.tb.data.SearchFilter;
import com.taldavik.tb.datahandler.TravianInfo;

import java.util.ArrayList;

public class CustomSearchPanel extends BaseBuildingView {
	SearchActivity activity;	
	/**
	 * Filter criteria that FilterDialog edits and DataFilterDismissListener reads to build the
	 * result query.
	 */
	SearchFilter searchFilter = new SearchFilter();
	TextView searchText;
	private TextView dataFilterText, promptText;
	private CustomSearchResultAdapter resultAdapter; 
	
	public CustomSearchPanel(SearchActivity activity) {
		super(activity);
		
		this.activity = activity;
		// Set before the adapter is created, since the adapter reads account on every call.
		account = TravianInfo.getCurrentAccountInfo();
		
		View view = inflate(activity, R.layout.view_search_custom, null);
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		((LinearLayout)(findViewById(R.id.LinearLayout_CropSearch))).setOnClickListener(searchClickListener);
		((LinearLayout)(findViewById(R.id.LinearLayout_DataFilter))).setOnClickListener(dataFilterClickListener);
		
		searchText = (TextView)(findViewById(R.id.TextView_Search));
		dataFilterText = (TextView)(findViewById(R.id.TextView_DataFilter));
		promptText = (TextView)(findViewById(R.id.TextView_Prompt));
		
		resultAdapter = new CustomSearchResultAdapter(this);
		((ListView)(findViewById(R.id.ListView_CropSearchResult))).setAdapter(resultAdapter);

	}

	public void refreshView() {
		if(activity.canSearch()){
			// A running map search shows the stop label with its centre and size, for example
			// "(10,20) [7,7]", and marks step 1.
			if (account.getAccountData().villages.get(0).custUICmdHandler.hasSearch(CustUISearchCropCmd.SEARCH_MAP)) {
				searchText.setText(getResources().getString(R.string.StopSearch) + 
						String.format("(%d,%d) [%d,%d]", account.custUISearchCmd.centerX, account.custUISearchCmd.centerY,
								 						 account.custUISearchCmd.width, account.custUISearchCmd.height));
				account.customSearchStep = 1;
			}
			else{
				searchText.setText(R.string.StartSearch);
				// Only a 1 to 2 transition happens here, so a search the toggle stopped (step 0)
				// does not enable the filter.
				if(account.customSearchStep == 1){
					//Search stopped
					account.customSearchStep = 2;
				}
			}
			
			if(account.customSearchStep == 2){
				dataFilterText.setTextColor(getResources().getColor(R.color.text_enable));
				promptText.setText(String.format("(%d,%d) [%d,%d]", account.custUISearchCmd.centerX, account.custUISearchCmd.centerY,
					 												account.custUISearchCmd.width, account.custUISearchCmd.height));			
			}else{
				dataFilterText.setTextColor(getResources().getColor(R.color.text_disable));
				promptText.setText(R.string.DataFilter_Prompt2);
			}
			
			resultAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onDataChanged(ArrayList<UpdateFlag> flags) {
		if(ViewUpdateManager.hasMatchingFlag(flags, 17, 0)){
			refreshView();
		}
	}
	
	private View.OnClickListener dataFilterClickListener = new DataFilterClickListener(this);

	private View.OnClickListener searchClickListener = new CustomSearchClickListener(this);
	
}
