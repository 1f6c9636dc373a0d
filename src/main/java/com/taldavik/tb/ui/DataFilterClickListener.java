/*
 * Opens the FilterDialog for the panel's searchFilter once a map search has finished, and attaches
 * a dismiss listener that runs the query.
 */
package com.taldavik.tb.ui;

import android.view.View;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.dialog.FilterDialog;

class DataFilterClickListener implements View.OnClickListener {
	final CustomSearchPanel panel;
	
	DataFilterClickListener(final CustomSearchPanel panel){
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		if(panel.activity.canSearch()){
			// Filtering needs step 2; at any other step a toast explains and no dialog opens.
			if (panel.account.customSearchStep != 2) {
				Toast.makeText(panel.activity, R.string.DataFilter_Prompt2, Toast.LENGTH_SHORT).show();
				return;
			}
			FilterDialog dialog = new FilterDialog(panel.activity, panel.searchFilter);
			dialog.show();
			dialog.dialog.setOnDismissListener(new DataFilterDismissListener(this));
		}
	}
}
