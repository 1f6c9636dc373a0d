/*
 * Supplies the destination spinner with a "-" placeholder followed by the account's villages,
 * leaving out the host's source village. The list is rebuilt on each notifyDataSetChanged. Row ids
 * are village ids, while positions identify the placeholder.
 */
package com.taldavik.tb.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;

import java.util.ArrayList;

public class VillageSpinnerAdapter extends BaseAdapter {

	final MarketView host;
	/**
	 * Empty until notifyDataSetChanged first fills it, so the spinner has no rows before then.
	 */
	ArrayList<VillageData> villages = new ArrayList<VillageData>();

	public VillageSpinnerAdapter(MarketView host) {
		this.host = host;
	}

	@Override
	public int getCount() {
		return villages.size();
	}

	@Override
	public Object getItem(int pos) {
		return villages.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return villages.get(pos).getVillageId();
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup group) {
		if (convertView == null)
			convertView = LayoutInflater.from(TravianInfo.getContext()).inflate(R.layout.item_spinner_villagelist, group,
					false);

		TextView textView = (TextView) convertView.findViewById(R.id.TextView01);

		VillageData village = villages.get(pos);

		// Position 0 is always the placeholder, so it shows only its "-" name without coordinates.
		if (pos == 0)
			textView.setText(village.name);
		else
			textView.setText(String.format("%s(%d,%d)", village.name, village.x, village.y));
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		villages.clear();
		// placeholder entry for entering coordinates manually
		VillageData placeholder = new VillageData(host.account);
		placeholder.name = "-";
		villages.add(placeholder);
		villages.addAll(host.account.getAccountData().villages);
		// Removing the source village keeps it from being picked as its own destination; this has
		// no effect if it is not in the list.
		villages.remove(host.srcVillage);
		super.notifyDataSetChanged();
	}

}
