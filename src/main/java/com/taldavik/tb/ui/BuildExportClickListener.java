/*
 * Export item of the "more" menu: it closes the popup, then asks for a name in an edit dialog
 * whose result goes to a BuildSaveCallback.
 */
package com.taldavik.tb.ui;

import android.view.View;

import com.taldavik.tb.R;
import com.taldavik.tb.dialog.CommonEditDialog;

class BuildExportClickListener implements View.OnClickListener {
	final MoreListener moreListener;

	BuildExportClickListener(MoreListener moreListener) {
		this.moreListener = moreListener;
	}

	@Override
	public void onClick(View v) {
		moreListener.outer.moreMenu.dismiss();
		new CommonEditDialog(moreListener.outer.activity, R.string.Export, R.string.InputName, new BuildSaveCallback(this)).show();
	}
}
