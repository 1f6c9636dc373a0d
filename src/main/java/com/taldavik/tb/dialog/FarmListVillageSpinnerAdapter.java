package com.taldavik.tb.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;

/**
 * Spinner adapter over the current account's villages. Item ids are village ids, and labels read
 * "name(x,y)".
 */
public class FarmListVillageSpinnerAdapter extends BaseAdapter {

	public FarmListVillageSpinnerAdapter(ExportFarmListDialog dialog) {
		super();
		this.dialog = dialog;
	}

	final ExportFarmListDialog dialog;
	
	@Override
	public int getCount() {
		return dialog.accountInfo.getAccountData().villages.size();
	}

	@Override
	public Object getItem(int position) {
		return dialog.accountInfo.getAccountData().villages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return dialog.accountInfo.getAccountData().villages.get(position).getVillageId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses convertView when given and inflates otherwise, using the context from
		// TravianInfo.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(TravianInfo.getContext());
			convertView = inflater.inflate(R.layout.item_spinner_villagelist, parent, false);			
		}
		TextView ctrl = (TextView) convertView.findViewById(R.id.TextView01);
		VillageData data = dialog.accountInfo.getAccountData().villages.get(position);
		ctrl.setText(String.format("%s(%d,%d)", data.name, data.x, data.y));
		return convertView;
	}

	
}
