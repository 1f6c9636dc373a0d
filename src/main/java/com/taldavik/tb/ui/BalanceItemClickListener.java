/*
 * Opens the resource balance dialog for the tapped command, passing the command at that position
 * and the village. The position matches the order shown by BalanceAdapter.
 */
package com.taldavik.tb.ui;

import android.view.View;
import android.widget.AdapterView;

import com.taldavik.tb.R;
import com.taldavik.tb.dialog.ResBalanceDialog;

class BalanceItemClickListener implements AdapterView.OnItemClickListener {
	final VillageSettingView settingsView;

	BalanceItemClickListener(VillageSettingView villageSettingView) {
		this.settingsView = villageSettingView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		ResBalanceDialog dlg = new ResBalanceDialog(settingsView.activity, 
				settingsView.getResources().getString(R.string.Balance_Res), 
				settingsView.village.custResBalanceCmdHandler.commands.get(position), settingsView.village);
		dlg.show();			
	}
}
