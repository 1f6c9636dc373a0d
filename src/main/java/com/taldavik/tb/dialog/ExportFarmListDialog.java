package com.taldavik.tb.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustAttackCmd;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.extension.CustomDialog;
import com.taldavik.tb.extension.DialogBuilder;
import com.taldavik.tb.extension.SelectAllOnFocusListener;

/**
 * Same troop grid and village picker as ExportAttackDialog, plus a target field. Confirm copies
 * troops and target into attackCmd.
 */
public class ExportFarmListDialog  {

	public ExportFarmListDialog(Context context, VillageData villageData, CustAttackCmd attackCmd) {
		
		this.attackCmd = attackCmd;
		DialogBuilder builder = new DialogBuilder(context);

		accountInfo = TravianInfo.getCurrentAccountInfo();
		builder.setTitle(R.string.Export_ToFarmList);
		LayoutInflater inflater = LayoutInflater.from(context);
		
		view = inflater.inflate(R.layout.layout_export_farmlist, null);
		builder.setCustomView(view);

		
		//Popular troops image;
		for (int i = 0; i < 9; ++i) {
			// Icon ids are consecutive: tribe t, slot i uses u0 + (t - 1) * 10 + i, so tribe 3,
			// slot 0 is u0 + 20.
			ImageView imageView = (ImageView) view.findViewById(R.id.imageView_1 + i);
			imageView.setImageResource(R.drawable.u0 + (accountInfo.getAccountData().tribe - 1) * 10 + i);
		}

		villageSpinner = (Spinner) view.findViewById(R.id.spinner_village);
		FarmListVillageSpinnerAdapter adapter = new FarmListVillageSpinnerAdapter(this);
		villageSpinner.setAdapter(adapter);
		// Preselects the matching village. A null villageData selects index 0.
		for (int i = 0; i < accountInfo.getAccountData().villages.size(); ++i) {
			if (villageData == null || villageData.getVillageId() == accountInfo.getAccountData().villages.get(i).getVillageId()) {
				villageSpinner.setSelection(i);
				break;
			}
		}
		
		
		// Selecting all text on focus makes a typed count replace the old value.
		for (int i = 0; i < 9; ++i) {
			EditText edit = (EditText) view.findViewById(R.id.EditText_1 + i);		
			edit.setOnFocusChangeListener(new SelectAllOnFocusListener(edit));
		}

		builder.setPositiveButton(accountInfo.getStringCache().exportLabel, new ExportFarmListConfirmListener(this, context)).setNegativeButton(
				accountInfo.getStringCache().cancelText,new ExportFarmListCancelListener(this));
		dialog = builder.create();
	}

		public void show() {
			dialog.show();
		}

		/**
		 * Returns a village id, because the adapter's item ids are village ids.
		 */
		public long getSelectedVillageId() {
			return villageSpinner.getSelectedItemId();
		}
		
		public CustomDialog dialog = null;
		AccountInfo accountInfo = null;
		CustAttackCmd attackCmd = null;
		View view;
		private Spinner villageSpinner;
}
