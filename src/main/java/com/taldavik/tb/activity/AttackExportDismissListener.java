/*
 * Runs when the export-attack dialog closes. Unless the template command is still paused, it adds
 * one copy of that command for each checked search result to the chosen village's custom attack
 * list. It then flags that village for a view update and closes the search result activity.
 */
package com.taldavik.tb.activity;

import android.content.DialogInterface;

import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.command_ui.CustAttackCmd;
import com.taldavik.tb.data.JsonSearchConvertItem;
import com.taldavik.tb.dialog.ExportAttackDialog;

class AttackExportDismissListener implements DialogInterface.OnDismissListener
{
	final SearchFilterExportClickListener outer;
	final CustAttackCmd command;
	final ExportAttackDialog dialog;
	
	AttackExportDismissListener(SearchFilterExportClickListener outer, 
			CustAttackCmd command, ExportAttackDialog dialog){
		this.outer=outer;
		this.command=command;
		this.dialog=dialog;
	}
	
	@Override
	public void onDismiss(DialogInterface di) {
		// SearchFilterExportClickListener sets bPause before it shows the dialog. If bPause is
		// still set at dismissal, nothing is added and the activity stays open.
		if(!command.bPause){
			int villageid=(int)this.dialog.getSelectedVillageId();
			
			for(JsonSearchConvertItem item:outer.activity.items){
				if(item.bChecked){
					// Each target gets its own copy of the template, and the copies differ only in
					// their target coordinates.
					CustAttackCmd custAttackCmd=new CustAttackCmd(command);
					custAttackCmd.target_x=item.x;
					custAttackCmd.target_y=item.y;
					outer.activity.accountInfo.getAccountData().
						getVillageById(villageid).custAttackCmdHandler.commands.add(
							custAttackCmd);
				}
			}
			
			ViewUpdateManager.addFlag(100, villageid);
			outer.activity.finish();
		}
	}
}
