/*
 * When the filter dialog closes, builds a query from the search filter, the search centre and the
 * account's aid, then opens SearchFilterResultActivity with it under the "sql" extra.
 */
package com.taldavik.tb.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.taldavik.tb.activity.SearchFilterResultActivity;

class DataFilterDismissListener implements DialogInterface.OnDismissListener {
	
	final DataFilterClickListener clickListener; 
	
	DataFilterDismissListener(DataFilterClickListener clickListener ){
		this.clickListener = clickListener;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// A populationMin of -1 skips both the query and the launch; any other value goes ahead.
		if (clickListener.panel.searchFilter.populationMin != -1) {
			Intent i = new Intent(clickListener.panel.activity, SearchFilterResultActivity.class);
			String query = clickListener.panel.searchFilter.buildQuery(clickListener.panel.account.custUISearchCmd.centerX, 
					clickListener.panel.account.custUISearchCmd.centerY,
					clickListener.panel.account.getAccountData().aid);
			i.putExtra("sql", query);
			clickListener.panel.activity.startActivity(i);
		}
	}
}
