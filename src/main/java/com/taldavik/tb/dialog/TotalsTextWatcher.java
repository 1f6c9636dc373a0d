package com.taldavik.tb.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recomputes the total of the four resource fields on every edit and shows how many carries are
 * needed.
 */
class TotalsTextWatcher implements TextWatcher {

	final TransferDialog host;

	TotalsTextWatcher(TransferDialog host) {
		this.host = host;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// An empty field counts as zero, so a partly filled form still gives a total.
		int total = 0;
		if (host.woodField.getText().length() > 0) {
			total += Integer.parseInt(host.woodField.getText().toString());
		}
		if (host.clayField.getText().length() > 0) {
			total += Integer.parseInt(host.clayField.getText().toString());
		}
		if (host.ironField.getText().length() > 0) {
			total += Integer.parseInt(host.ironField.getText().toString());
		}
		if (host.cropField.getText().length() > 0) {
			total += Integer.parseInt(host.cropField.getText().toString());
		}
		int carryPerMerchant = host.village.custMarketCmdHandler.carry;
		int trips = 0;
		// A carry of zero or less leaves trips at 0 rather than dividing by zero.
		if (carryPerMerchant > 0) {
			// Rounds up, e.g. total 2500 with carry 1000 gives 2 + 1 = 3.
			trips = total / carryPerMerchant + (total % carryPerMerchant != 0 ? 1 : 0);
		}
		host.promptView.setText(String.format(host.accountInfo.getStringCache().carryInfoFormat, carryPerMerchant, trips));
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void afterTextChanged(Editable s) {
	}
}
