package com.taldavik.tb.ui;

import android.view.View;

import com.taldavik.tb.R;
import com.taldavik.tb.dialog.ListDialog;
import com.taldavik.tb.helpers.AppUtils;

class BuildImportClickListener implements View.OnClickListener {
	final MoreListener moreListener;

	BuildImportClickListener(MoreListener moreListener) {
		this.moreListener = moreListener;
	}

	@Override
	public void onClick(View v) {
		moreListener.outer.moreMenu.dismiss();

		// Lists the stored files with the "build" extension. BuildImportCallback adds ".build" back to
		// the chosen name.
		new ListDialog(moreListener.outer.activity, R.string.Import, R.string.SelectOne, AppUtils.listFileNamesByExtension("build"),
				new BuildImportCallback(this)).show();
	}
}
