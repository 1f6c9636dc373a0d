package com.taldavik.tb.ui;

import android.view.View;

import com.taldavik.tb.R;
import com.taldavik.tb.dialog.ListDialog;
import com.taldavik.tb.helpers.AppUtils;

class ImportClickListener3 implements View.OnClickListener {
	final MoreListener moreListener;

	ImportClickListener3(MoreListener moreListener) {
		this.moreListener = moreListener;
	}

	@Override
	public void onClick(View v) {
		moreListener.outer.moreMenu.dismiss();

		// Lists the stored files with the "build" extension. ImportCallback3 adds ".build" back to
		// the chosen name.
		ListDialog ld = new ListDialog(moreListener.outer.activity, R.string.Import, R.string.SelectOne, AppUtils.listFileNamesByExtension("build"),
				new ImportCallback3(this));
		ld.show();
	}
}
