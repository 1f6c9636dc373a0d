/*
 * Adapts the current account's villages to the attack list, keeping only those with at least one
 * incoming attack. Each row shows the village name, its coordinates and the attack count. The row
 * id is the village id, which the click listener passes on to the detail screen.
 */
package com.taldavik.tb.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.datahandler.AccountData;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;

import java.util.ArrayList;

public class AttackVillageAdapter extends BaseAdapter
{
	final AttackListView listView;
	private AccountInfo accountInfo = null;
	private ArrayList<VillageData> villages = new ArrayList<>();
	
	public AttackVillageAdapter(AttackListView listView)
	{
		super();
		this.listView = listView;
		// The account is read once, here; later reloads filter this same account's data.
		accountInfo = TravianInfo.getCurrentAccountInfo();
		loadVillages();
	}
	
	/**
	 * Rebuilds the list from scratch, keeping only villages whose attacktimes is above zero; a
	 * village with 0 attacks is left out, and an account with none gives an empty list.
	 */
	private void loadVillages()
	{
		villages.clear();
		AccountData accountData = accountInfo.getAccountData();
		for(VillageData village : accountData.villages)
			if(village.attackInfo.attacktimes > 0)
				villages.add(village);
	}

	@Override
	public int getCount()
	{
		return villages.size();
	}

	@Override
	public Object getItem(int position)
	{
		return villages.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Returns the village id rather than the position, so a tap identifies the village even if
		// the filtered order changes.
		return villages.get(position).getVillageId();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		if(view == null)
			view = LayoutInflater.from(TravianInfo.getContext()).inflate(R.layout.item_incoming_attack, parent, false);
		VillageData villageData = (VillageData)getItem(position);
		TextView villageNameView = (TextView)view.findViewById(R.id.TextView_VillageName);

		// For example, a village named Alpha at x 12, y -7 shows as "Alpha (12,-7)".
		villageNameView.setText(String.format("%s (%d,%d)", villageData.name, villageData.x, villageData.y));

		TextView attackView = (TextView)view.findViewById(R.id.TextView_Incoming_Attack_Number);
		attackView.setText(villageData.attackInfo.attacktimes + "");		

		return view;
	}
	
	@Override
	public void notifyDataSetChanged()
	{
		// The filter is rerun first so the counts and rows the list asks for next match the fresh
		// data.
		loadVillages();
		super.notifyDataSetChanged();
	}
}
