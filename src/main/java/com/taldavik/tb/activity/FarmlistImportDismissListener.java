/*
 * Runs when the farm-list export dialog closes. Unless the template command is still paused, it
 * turns each checked search result into a copy of the template aimed at that result's coordinates.
 * All copies are bundled into one farm-list import command, which is queued on the chosen
 * village's UI command handler. A toast then reports the start, and the search result activity
 * closes.
 */
package com.taldavik.tb.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustAttackCmd;
import com.taldavik.tb.command_ui.CustUIFarmlistImportCmd;
import com.taldavik.tb.data.JsonSearchConvertItem;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.dialog.ExportFarmListDialog;

import java.util.ArrayList;

class FarmlistImportDismissListener implements DialogInterface.OnDismissListener
{
	final SearchFilterExportClickListener outer;
	final CustAttackCmd command;
	final ExportFarmListDialog dialog;
	
	FarmlistImportDismissListener(SearchFilterExportClickListener outer, 
			CustAttackCmd command, ExportFarmListDialog dialog){
		this.outer=outer;
		this.command=command;
		this.dialog=dialog;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// A dismissal while bPause is still set, as the click listener left it, queues nothing and
		// keeps the activity open.
		if(!command.bPause){
			int villageid=(int)this.dialog.getSelectedVillageId();
			
			// Targets are collected first so that they all go into a single import command rather
			// than one command per target.
			ArrayList<CustAttackCmd> commands=new ArrayList<CustAttackCmd>();
			for(JsonSearchConvertItem item:outer.activity.items){
				if(item.bChecked){
					CustAttackCmd custAttackCmd=new CustAttackCmd(command);
					custAttackCmd.target_x=item.x;
					custAttackCmd.target_y=item.y;
					commands.add(custAttackCmd);
				}
			}
			
			VillageData villageData=outer.activity.accountInfo.
			getAccountData().getVillageById(villageid);
			CustUIFarmlistImportCmd importCmd=new CustUIFarmlistImportCmd
				(villageData, commands);
			// The template's target value is reused as the base list name for the import.
			importCmd.baseListName=command.target;
			villageData.custUICmdHandler.addCommand(importCmd, -1);
			
			Toast.makeText(outer.activity, R.string.Export_Begin, 
					Toast.LENGTH_SHORT).show();
			outer.activity.finish();
		}
	}
}
