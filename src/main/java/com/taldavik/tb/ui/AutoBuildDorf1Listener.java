/*
 * Click handler for the first auto-build button. It opens the fields auto-build dialog for the
 * village only when the activity reports the village ready and one is set; otherwise it shows the
 * init prompt toast.
 */
package com.taldavik.tb.ui;

import android.view.View;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.dialog.FieldsAutoBuildDialog;

class AutoBuildDorf1Listener implements View.OnClickListener {
	final BuildingView outer;

	AutoBuildDorf1Listener(BuildingView buildingView) {
		outer = buildingView;
	}

	@Override
	public void onClick(View v) {
		if (outer.activity.isVillageReady() && outer.village != null)
			new FieldsAutoBuildDialog(outer.activity, outer.village).show();
		else
			Toast.makeText(outer.activity, R.string.InitPrompt, Toast.LENGTH_SHORT).show();

	}
}
