/*
 * Builds a dialog of five checkboxes, each labelled from the buildings string array and checked
 * from the village's resBonusBuilding flags. Its OK listener saves the boxes back to those flags,
 * and its Cancel listener discards them.
 */
package com.taldavik.tb.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.taldavik.tb.R;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.extension.CustomDialog;
import com.taldavik.tb.extension.DialogBuilder;

public class ResBonusDialog {
	CustomDialog dialog = null;
	AccountInfo accountInfo = null;
	int selectedIndex = 4;
	int selectedLevel = 1;
	int delay = 60;
	/**
	 * Kept so the confirm listener can read the checkboxes back.
	 */
	View view;

	public ResBonusDialog(Context c,VillageData data) {
		DialogBuilder builder = new DialogBuilder(c);
		accountInfo = TravianInfo.getCurrentAccountInfo();
		builder.setTitle(R.string.Resource_BonusBuilding);
		view = LayoutInflater.from(c).inflate(
				R.layout.layout_resbonus_auto_build, null);
		builder.setCustomView(view);
		// Box i shows entry i+4 of the buildings array, so box 0 uses entry 4 and box 4 uses entry
		// 8.
		for (int i = 0; i < 5; i++) {
			CheckBox item = ((CheckBox) view.findViewById(R.id.checkBox0 + i));
			item.setText(c.getResources().getStringArray(R.array.buildings)[i + 4]);
			item.setChecked(data.custBuildCmdHandler.resBonusBuilding[i]);
		}
		builder.setPositiveButton(accountInfo.getStringCache().okText, new ResBonusConfirmListener(this,data))
				.setNegativeButton(accountInfo.getStringCache().cancelText, new ResBonusCancelListener(this));
		dialog = builder.create();
	}
	public void show()
	{
		dialog.show();
	}
}
