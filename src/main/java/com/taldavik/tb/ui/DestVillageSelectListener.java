/*
 * Reacts to the destination-village spinner of a market view. Choosing a listed village fills the
 * coordinate fields from that village and locks them, while the "-" entry clears and unlocks them
 * for typing. Either way it ends by handing the host its current source village again.
 */
package com.taldavik.tb.ui;

import android.view.View;
import android.widget.AdapterView;

class DestVillageSelectListener implements AdapterView.OnItemSelectedListener {

	final MarketView host;

	DestVillageSelectListener(MarketView host) {
		this.host = host;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// position 0 is the "-" entry: coordinates are typed in by hand
		host.coordinateX.setFocusable(position == 0);
		host.coordinateY.setFocusable(position == 0);
		host.coordinateX.setFocusableInTouchMode(position == 0);
		host.coordinateY.setFocusableInTouchMode(position == 0);
		host.destResLimitLayout.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

		if (position != 0) {
			host.destVillage = host.account.getAccountData().getVillageById(id);
			host.coordinateX.setText(String.format("%d", host.destVillage.x));
			host.coordinateY.setText(String.format("%d", host.destVillage.y));
			host.coordinateX.clearFocus();
			host.coordinateY.clearFocus();
		} else {
			host.destVillage = null;
			host.coordinateX.setText("");
			host.coordinateY.setText("");
			host.coordinateX.requestFocus();
		}
		// The source village is passed back unchanged, so the host's setVillage runs only after
		// destVillage and the coordinate fields have been updated.
		host.setVillage(host.srcVillage);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
