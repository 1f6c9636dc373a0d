/*
 * Shows the farm and animal searches, each with a toggle row and its own result list. The
 * constructor wires both click listeners, sets stop labels for any search already running in the
 * first village, and hides both lists. refreshView sets the labels from the running search and
 * shows the list that matches account.custUISearchCmd's type, then refreshes that list's adapter.
 * onDataChanged calls refreshView on a matching update flag.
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

import java.util.ArrayList;

public class GeneralSearchPanel extends BaseBuildingView {
	SearchActivity activity;
	TextView cropSearchText, elephantSearchText;
	private LinearLayout cropResultLayout, elephantResultLayout;
	private CropResultAdapter cropAdapter;
	private SearchResultAdapter elephantAdapter;

	
	/**
	 * Field initializers run before the constructor body, so these listeners exist when the rows
	 * are wired; they only keep this panel and read its fields on click.
	 */
	private View.OnClickListener cropSearchClickListener = new CropSearchClickListener(this);
	
	private View.OnClickListener elephantSearchClickListener = new ElephantSearchClickListener(this);

	public GeneralSearchPanel(SearchActivity activity) {
		super(activity);
		
		this.activity = activity;
		
		View view = inflate(activity, R.layout.view_search_general, null);
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		((LinearLayout)(findViewById(R.id.LinearLayout_CropSearch))).setOnClickListener(cropSearchClickListener);
		((LinearLayout)(findViewById(R.id.LinearLayout_ElephantSearch))).setOnClickListener(elephantSearchClickListener);
		
		cropSearchText = (TextView)(findViewById(R.id.TextView_CropSearch));
		elephantSearchText = (TextView)(findViewById(R.id.TextView_ElephantSearch));
		// The size check stops get(0) from throwing for an account with no villages, and the label
		// then keeps its layout text.
		if (account.getAccountData().villages.size() > 0 && account.getAccountData().villages.get(0).custUICmdHandler.hasSearch(CustUISearchCropCmd.SEARCH_FARM)) {
			cropSearchText.setText(getResources().getString(R.string.StopSearch) + 
					String.format("(%d,%d) [%d,%d]", account.custUISearchCmd.centerX, account.custUISearchCmd.centerY,
					 						 		 account.custUISearchCmd.width, account.custUISearchCmd.height));
		}

		if (account.getAccountData().villages.size() > 0 && account.getAccountData().villages.get(0).custUICmdHandler.hasSearch(CustUISearchCropCmd.SEARCH_ANIMAL)) {
			elephantSearchText.setText(getResources().getString(R.string.StopSearch) + 
					String.format("(%d,%d) [%d,%d]", account.custUISearchCmd.centerX, account.custUISearchCmd.centerY,
					 						 		 account.custUISearchCmd.width, account.custUISearchCmd.height));
		}
		

		
		
		// CropResultAdapter takes its first snapshot of foundCrops here, at construction.
		cropAdapter = new CropResultAdapter(this);
		((ListView)(findViewById(R.id.ListView_CropSearchResult))).setAdapter(cropAdapter);
		elephantAdapter = new SearchResultAdapter(this);
		((ListView)(findViewById(R.id.ListView_ElephantSearchResult))).setAdapter(elephantAdapter);
		
		cropResultLayout = (LinearLayout)(findViewById(R.id.LinearLayout_CropSearchResult));
		elephantResultLayout = (LinearLayout)(findViewById(R.id.LinearLayout_ElephantSearchResult));
		
		// Both lists start hidden and are shown only by refreshView once the search type is known.
		cropResultLayout.setVisibility(LinearLayout.GONE);
		elephantResultLayout.setVisibility(LinearLayout.GONE);
	}

	public void refreshView() {
		if(activity.canSearch()){
			String stopSearchText = getResources().getString(R.string.StopSearch);
		
			// Farm is checked before animal, and only the first match updates a label. When
			// neither search runs, both labels go back to their start text.
			if (account.getAccountData().villages.get(0).custUICmdHandler.hasSearch(CustUISearchCropCmd.SEARCH_FARM)) {
				cropSearchText.setText(stopSearchText + 
						String.format("(%d,%d) [%d,%d]", account.custUISearchCmd.centerX, account.custUISearchCmd.centerY,
						 						 		 account.custUISearchCmd.width, account.custUISearchCmd.height));
			}else if(account.getAccountData().villages.get(0).custUICmdHandler.hasSearch(CustUISearchCropCmd.SEARCH_ANIMAL)) {
				elephantSearchText.setText(stopSearchText +
						String.format("(%d,%d) [%d,%d]", account.custUISearchCmd.centerX, account.custUISearchCmd.centerY,
						 		 						 account.custUISearchCmd.width, account.custUISearchCmd.height));
			} else {
				cropSearchText.setText(R.string.SearchFarm);
				elephantSearchText.setText(R.string.SearchElephant);
			}

			
			// Which list is visible follows custUISearchCmd's type, not hasSearch, so it is
			// decided apart from the labels above. R.string.Searched is a format string filled
			// with the searched count.
			if(account.custUISearchCmd.getType() == CustUISearchCropCmd.SEARCH_FARM){
				String searchText = getResources().getString(R.string.Searched);
				((TextView)(findViewById(R.id.TextView_SearchInfo))).setText(String.format(searchText, account.custUISearchCmd.searched));

				cropResultLayout.setVisibility(LinearLayout.VISIBLE);
				elephantResultLayout.setVisibility(LinearLayout.GONE);
				cropAdapter.notifyDataSetChanged();
			}

			if(account.custUISearchCmd.getType() == CustUISearchCropCmd.SEARCH_ANIMAL){
				String searchText = getResources().getString(R.string.Searched);
				((TextView)(findViewById(R.id.TextView_SearchInfo))).setText(String.format(searchText, account.custUISearchCmd.searched));

				cropResultLayout.setVisibility(LinearLayout.GONE);
				elephantResultLayout.setVisibility(LinearLayout.VISIBLE);
				elephantAdapter.notifyDataSetChanged();
			}
		}		
	}
	
	@Override
	protected void onDataChanged(ArrayList<UpdateFlag> flags) {
		if(ViewUpdateManager.hasMatchingFlag(flags, 17, 0)){
			refreshView();
		}
	}

}
