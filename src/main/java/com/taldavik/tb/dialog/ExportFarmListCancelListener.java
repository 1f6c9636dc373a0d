package com.taldavik.tb.dialog;

import android.content.DialogInterface;

class ExportFarmListCancelListener implements DialogInterface.OnClickListener {
	final ExportFarmListDialog dialog;

	ExportFarmListCancelListener(ExportFarmListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
