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
import com.taldavik.tb.helpers.AppUtils;

/**
 * Collects per-troop maxima, interval, decrease and attack-count settings plus a source village.
 * Confirm writes them into attackCmd.
 */
public class ExportAttackDialog {

	public ExportAttackDialog(Context context, VillageData villageData,
			CustAttackCmd attackCmd) {

		this.attackCmd = attackCmd;
		DialogBuilder builder = new DialogBuilder(context);

		accountInfo = TravianInfo.getCurrentAccountInfo();
		builder.setTitle(R.string.Export_ToAttackList);
		LayoutInflater inflater = LayoutInflater.from(context);

		view = inflater.inflate(R.layout.layout_export_attack, null);
		builder.setCustomView(view);

		// Popular troops image;
		for (int i = 0; i < 9; ++i) {
			ImageView imageView = (ImageView) view
					.findViewById(R.id.imageView_1 + i);
			imageView.setImageResource(R.drawable.u0
					+ (accountInfo.getAccountData().tribe - 1) * 10 + i);
		}

		// Selecting all text on focus makes a typed count replace the old value.
		for (int i = 0; i < 9; ++i) {
			EditText edit = (EditText) view.findViewById(R.id.EditText_1 + i);
			edit.setOnFocusChangeListener(new SelectAllOnFocusListener(edit));
		}

		// Setup the village spinner
		villageSpinner = (Spinner) view.findViewById(R.id.spinner_village);
		VillageSpinnerAdapter adapter = new VillageSpinnerAdapter(this);
		villageSpinner.setAdapter(adapter);
		// Preselects the matching village. A null villageData selects index 0, and with no match
		// the spinner keeps its default.
		for (int i = 0; i < accountInfo.getAccountData().villages.size(); ++i) {
			if (villageData == null
					|| villageData.getVillageId() == accountInfo
							.getAccountData().villages.get(i).getVillageId()) {
				villageSpinner.setSelection(i);
				break;
			}
		}

		builder.setPositiveButton(accountInfo.getStringCache().exportLabel,
				new ExportAttackConfirmListener(this, context))
				.setNegativeButton(accountInfo.getStringCache().cancelText,
						new ExportAttackCancelListener(this));

		dialog = builder.create();
	}

	public void show() {
		dialog.show();
	}

	/**
	 * Overwrites cmd from the form. The decrease is entered as a percentage, so 25 becomes 0.25.
	 * randomizeTroops runs last, after troops_max is set.
	 */
	void applyToCommand(CustAttackCmd cmd, int[] troops_max) {

		cmd.troops_max = troops_max;

		cmd.attack_interval_min = AppUtils
				.parseIntOrZero(((EditText) view
						.findViewById(R.id.EditText_Interval_Min)).getText()
						.toString());
		cmd.attack_interval_max = AppUtils
				.parseIntOrZero(((EditText) view
						.findViewById(R.id.EditText_Interval_Max)).getText()
						.toString());
		cmd.decrease_max = AppUtils
				.parseIntOrZero(((EditText) view
						.findViewById(R.id.EditText_Max_Decrease)).getText()
						.toString()) / 100.0;

		cmd.attackTimes_Limit = AppUtils.parseIntOrZero(((EditText) view
				.findViewById(R.id.EditText_Attack_Times)).getText().toString());

		cmd.bWithHero = false;
		cmd.bPause = false;
		cmd.bContinuous = false;
		cmd.type = 3;
		cmd.randomizeTroops();
	}

	/**
	 * This is a village id, not a position, because the adapter's getItemId returns
	 * getVillageId().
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
