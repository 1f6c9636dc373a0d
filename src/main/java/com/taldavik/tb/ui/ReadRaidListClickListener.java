/*
 * Starts reading the village's farm lists once: the first tap sets readingRaidList, updates the
 * label and queues the read command; taps while reading do nothing.
 */
package com.taldavik.tb.ui;

import android.view.View;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustUIReadRaidListCmd;

class ReadRaidListClickListener implements View.OnClickListener {
	final FarmListView owner;

	ReadRaidListClickListener(FarmListView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (!owner.activity.isVillageReady() || owner.village == null) {
			Toast.makeText(owner.activity, R.string.InitPrompt, Toast.LENGTH_SHORT).show();
			return;
		}

		if (!owner.village.readingRaidList) {
			owner.village.readingRaidList = true;
			owner.updateReadRaidListLabel();
			owner.village.custUICmdHandler.addCommand(new CustUIReadRaidListCmd(owner.village), -1);
		}
	}
}
