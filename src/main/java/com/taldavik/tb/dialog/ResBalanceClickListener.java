/*
 * Handles both Start and Stop in the resource-balance dialog. It validates the form and, if the
 * form is accepted, copies it into the owner's command, hides the keyboard, dismisses the dialog
 * and raises view-update flag 104.
 */
package com.taldavik.tb.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.command_ui.CustResBalanceCmd;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.helpers.AppUtils;

class ResBalanceClickListener implements View.OnClickListener {
	final ResBalanceDialog owner;

	ResBalanceClickListener(ResBalanceDialog owner) {
		this.owner = owner;
	}

	/**
	 * Start and Stop share this handler. The five fields and bStart are checked first and written
	 * into cmd only when accepted. Empty or unparsable text becomes 0.
	 */
	@Override
	public void onClick(View v) {
			// A fresh CustResBalanceCmd holds the parsed values; only its threshold, proportion
			// and bStart are used.
			CustResBalanceCmd entered = new CustResBalanceCmd();
			entered.threshold = AppUtils
					.parseIntOrZero(owner.thresholdInput
							.getText().toString());
			entered.proportion.l1 = AppUtils
					.parseIntOrZero(owner.woodInput
							.getText().toString());
			entered.proportion.l2 = AppUtils
					.parseIntOrZero(owner.clayInput
							.getText().toString());
			entered.proportion.l3 = AppUtils
					.parseIntOrZero(owner.ironInput
							.getText().toString());
			entered.proportion.l4 = AppUtils
					.parseIntOrZero(owner.cropInput
							.getText().toString());

			// Any other view id leaves bStart at the fresh command's initial value.
			switch (v.getId()) {
			case R.id.Button_Start:
				entered.bStart = true;
				break;
			case R.id.Button_Stop:
				entered.bStart = false;
				break;
			}
			// Threshold is checked first, so when threshold and proportions are both zero only the
			// first prompt appears. For example, threshold 0 with proportions 1/1/1/1 shows prompt
			// 1.
			if (entered.threshold == 0) {
				Toast.makeText(owner.context, R.string.Balance_Res_Prompt1,
						Toast.LENGTH_SHORT).show();
			} else if (entered.proportion.total() == 0) {
				// Proportions whose total() is 0 are rejected, e.g. 0/0/0/0 with threshold 500
				// shows prompt 2.
				Toast.makeText(owner.context, R.string.Balance_Res_Prompt2,
						Toast.LENGTH_SHORT).show();
			} else {
				owner.cmd.threshold = entered.threshold;
				// The proportion object itself is assigned, so owner.cmd now refers to the
				// instance filled in above.
				owner.cmd.proportion = entered.proportion;
				owner.cmd.bStart = entered.bStart;
				InputMethodManager imm=(InputMethodManager) TravianInfo.getContext().getSystemService
						(Context.INPUT_METHOD_SERVICE);
				// The token comes from the dialog's focused view, so this must run before dismiss.
				imm.hideSoftInputFromWindow(owner.dialog.getCurrentFocus().getWindowToken(), 
						InputMethodManager.HIDE_NOT_ALWAYS);
				
				owner.dialog.dismiss();
				// Raises view-update flag 104 for this village only on the accepted path.
				ViewUpdateManager.addFlag(
						104,
						owner.data.getVillageId());
			}
		}
}
