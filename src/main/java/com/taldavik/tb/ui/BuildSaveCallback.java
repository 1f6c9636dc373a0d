package com.taldavik.tb.ui;

import com.taldavik.tb.dialog.ResultCallback;
import com.taldavik.tb.helpers.AppUtils;

class BuildSaveCallback implements ResultCallback {

	final BuildExportClickListener parent;
	BuildSaveCallback(BuildExportClickListener listener) {
		parent = listener;
	}
	@Override
	public void onResult(String result) {
		// Writes gson.a of this village's build handler to a file named result + ".build". Any
		// exception is only logged.
		com.google.gson.Gson gson = AppUtils.createGson();
		try {
			AppUtils.writeLogFile(result+".build", gson.toJson(parent.moreListener.outer.village.custBuildCmdHandler));
		} catch (Exception e) {
			AppUtils.logException(e);
		}
	}

}
