/*
 * Supplies the raid list shown under an expanded farm-list row, one item per slot. Each item shows
 * the target name and coordinates, a title line, the troops as icons with counts, and optionally
 * icons for the last raid's report and bounty. The constructor builds all image spans once for the
 * account's tribe. getView then places those spans over placeholder letters and words inside the
 * formatted strings.
 */
package com.taldavik.tb.ui;

import android.annotation.SuppressLint;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustFarmListCmd;
import com.taldavik.tb.data.JsonSlot;

public class RaidListAdapter extends BaseAdapter {
	final FarmListView farmListView;
	CustFarmListCmd farmList = null;
	/**
	 * Indexed 0 to 9 by the troop's position within the player's tribe.
	 */
	ImageSpan[] troopSpans = new ImageSpan[10];
	/**
	 * Indexed by slot.lr minus 1, for lr values 1 to 3.
	 */
	ImageSpan[] lastRaidSpans = new ImageSpan[3];
	/**
	 * Index 2 when lg is 0, index 0 when lg equals la, index 1 otherwise, as chosen in getView.
	 */
	ImageSpan[] lastRaidStateSpans = new ImageSpan[3];

	public RaidListAdapter(FarmListView farmListView, CustFarmListCmd farmList) {
		this.farmListView = farmListView;
		this.farmList = farmList;

		int tribe = farmListView.account.getAccountData().tribe;

		// ten troop icons per tribe, laid out one tribe after another
		for (int i = 0; i < 10; ++i) {
			troopSpans[i] = new ImageSpan(farmListView.activity,
				R.drawable.t1 + i + (tribe - 1) * 10);
		}

		lastRaidSpans[0] = new ImageSpan(farmListView.activity, R.drawable.a1);
		lastRaidSpans[1] = new ImageSpan(farmListView.activity, R.drawable.a2);
		lastRaidSpans[2] = new ImageSpan(farmListView.activity, R.drawable.a3);

		lastRaidStateSpans[0] = new ImageSpan(farmListView.activity, R.drawable.b1);
		lastRaidStateSpans[1] = new ImageSpan(farmListView.activity, R.drawable.b2);
		lastRaidStateSpans[2] = new ImageSpan(farmListView.activity, R.drawable.b3);
	}

	@Override
	public int getCount() {
		// The count comes from raid.number rather than slots.length.
		return farmList.raid.number;
	}

	@Override
	public Object getItem(int position) {
		return farmList.raid.slots[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("StringFormatMatches")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its previous content until the fields below overwrite it.
		View view = convertView;

		if (view == null)
			view = LayoutInflater.from(farmListView.activity).inflate(R.layout.item_raidlist, null);

		if (farmList.raid.slots.length != 0) {
			JsonSlot slot = farmList.raid.slots[position];

			TextView nameView = (TextView) view.findViewById(R.id.TextView_Name);
			// For example, v of "Oasis" with x 12 and y -5 shows "Oasis(12,-5)".
			nameView.setText(slot.v + String.format("(%d,%d)", slot.x, slot.y));

			TextView titleView = (TextView) view.findViewById(R.id.TextView_Title);
			titleView.setText(String.format(
				farmListView.getResources().getString(R.string.raidlist_title, slot.p, slot.d)));

			TextView troopView = (TextView) view.findViewById(R.id.TextView_Troop);

			String troop = null;
			{
				StringBuilder str = new StringBuilder(128);
				// Each troop becomes "T" plus its count; for example, counts 5 and 12 give
				// "T5T12".
				for (int i = 0; i < slot.t.length; ++i) {
					str.append("T");
					str.append(slot.t[i].n);
				}
				troop = str.toString();
			}

			SpannableString spannableString = new SpannableString(troop);

			// each "T" placeholder is replaced by the icon of its troop type
			int tribe = farmListView.account.getAccountData().tribe;
			int index = -1;
			for (int i = 0; i < slot.t.length; ++i) {
				index++;
				// Searching from one past the previous match finds the next placeholder; in
				// "T5T12" the matches are at 0 and 2.
				index = troop.indexOf("T", index);
				if (index == -1)
					continue;
				// Converts the troop id to a position within its tribe; for example, id 13 with
				// tribe 2 gives 13 - 10 - 1 = 2.
				ImageSpan span = troopSpans[slot.t[i].id - (tribe - 1) * 10 - 1];
				spannableString.setSpan(span, index, index + 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
			}

			troopView.setText(spannableString);

			TextView lastRaidView = (TextView) view.findViewById(R.id.TextView_LastRaid);
			// Only lr values 1 to 3 have an icon; any other value hides the line.
			if (slot.lr == 0 || slot.lr > 3) {
				lastRaidView.setVisibility(View.GONE);
			} else {
				String txt = String.format(
					farmListView.getResources().getString(R.string.raidlist_lastraid), slot.lt, slot.lg,
					slot.la);

				spannableString = new SpannableString(txt);

				index = 0;

				// "REPORT" becomes the report icon, "CARRY" the bounty icon
				index = txt.indexOf("REPORT", index);
				if (index >= 0) {
					// The span covers exactly the six letters of REPORT.
					spannableString.setSpan(lastRaidSpans[slot.lr - 1],
						index,
						index + 6,
						SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

					index = 0;
					index = txt.indexOf("CARRY", index);
					int stateIndex = 0;
					// For example, lg 40 with la 100 selects index 1, and lg 0 selects index 2.
					if (slot.lg == 0)
						stateIndex = 2;
					else {
						if (slot.lg == slot.la)
							stateIndex = 0;
						else
							stateIndex = 1;
					}
					// The span covers the five letters of CARRY.
					spannableString.setSpan(lastRaidStateSpans[stateIndex],
						index,
						index + 5,
						SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

					lastRaidView.setText(spannableString);
					lastRaidView.setVisibility(View.VISIBLE);
				}
			}
		}

		return view;
	}
}
