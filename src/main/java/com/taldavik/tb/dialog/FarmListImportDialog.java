package com.taldavik.tb.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustMarketCmd;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.extension.CustomDialog;
import com.taldavik.tb.extension.DialogBuilder;

/**
 * Asks for a base list name. Confirm queues a raid-list read and then a farm-list import for the
 * village.
 */
public class FarmListImportDialog {

	CustomDialog dialog = null;
	View view = null;
	CustMarketCmd marketCmd = null;
	VillageData village = null;
	
	public FarmListImportDialog(Context context, VillageData village) {
		DialogBuilder builder = new DialogBuilder(context);
		
	
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.layout_farmlist_import, null);
		this.village = village;
		builder.setCustomView(view);

		builder.setPositiveButton(R.string.confirm, new FarmListImportConfirmListener(this))
		.setNegativeButton(R.string.cancel, new FarmListImportCancelListener(this));
		dialog = builder.create();
	}

	public void show() {
		dialog.show();
	}

	boolean enabledFlag = true;
	boolean visibleFlag = true;
}
