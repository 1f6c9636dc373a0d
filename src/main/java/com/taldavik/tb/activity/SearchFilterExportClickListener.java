/*
 * Starts an export of the checked search results. With none checked, it only shows a prompt.
 * Otherwise it opens either the farm-list dialog or the attack export dialog for the current
 * village. Both dialogs edit one shared template command, and the dismiss listener attached to
 * each dialog reads that command and the checked items when the dialog closes.
 */
package com.taldavik.tb.activity;

import android.view.View;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustAttackCmd;
import com.taldavik.tb.dialog.ExportAttackDialog;
import com.taldavik.tb.dialog.ExportFarmListDialog;

class SearchFilterExportClickListener implements View.OnClickListener
{
	final SearchFilterResultActivity activity;
	
	SearchFilterExportClickListener(SearchFilterResultActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.countChecked()==0){
			Toast.makeText(activity, R.string.Export_Farmlist_Prompt1, 
					Toast.LENGTH_SHORT).show();
		}
		else{
			// The clicked view's id picks the target: the farm-list layout opens the farm-list
			// dialog, and any other view opens the attack dialog.
			boolean bFarmList=(v.getId()==R.id.LinearLayout_Export_ToFarmList);
			
			CustAttackCmd command=new CustAttackCmd();
			// The command starts paused, so closing the dialog without clearing bPause exports
			// nothing.
			command.bPause=true;
			
			if(bFarmList){
				ExportFarmListDialog dialog=new ExportFarmListDialog(activity,
						activity.accountInfo.getAccountData()
						.getVillageById(activity.accountInfo.curVillageId), command);
				dialog.show();
				// The dismiss listener is attached after show(), on the dialog object that the
				// wrapper exposes.
				dialog.dialog.setOnDismissListener(
						new FarmlistImportDismissListener(this, command, dialog));
			}
			else{
				ExportAttackDialog dialog=new ExportAttackDialog(activity,
						activity.accountInfo.getAccountData().
						getVillageById(activity.accountInfo.curVillageId),
						command);
				dialog.show();
				dialog.dialog.setOnDismissListener(
						new AttackExportDismissListener(this, command, dialog));
			}
		}
	}
}
