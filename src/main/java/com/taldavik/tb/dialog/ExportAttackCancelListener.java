package com.taldavik.tb.dialog;

import android.content.DialogInterface;

class ExportAttackCancelListener implements DialogInterface.OnClickListener {
	final ExportAttackDialog dialog;
	ExportAttackCancelListener(ExportAttackDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
