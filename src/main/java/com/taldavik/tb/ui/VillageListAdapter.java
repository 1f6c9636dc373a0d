/*
 * Adapts the current account's villages to two-line rows, with name and coordinates on the first
 * line and per-resource stock and production on the second. The adapter keeps its own list, filled
 * when it is built and refilled on each notifyDataSetChanged, so callers must call that after the
 * villages change. getItemId returns the village id, not the position.
 */
package com.taldavik.tb.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldavik.tb.data.ResInfo;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;

import java.util.ArrayList;

/**
 * Rows are the current account's villages in list order: name and coordinates, then stock and
 * production of wood, clay, iron and crop.
 */
public class VillageListAdapter extends BaseAdapter {
	/**
	 * Holds the account's village references in a separate list, so positions stay fixed between
	 * refreshes; it is empty while no account is current.
	 */
	private ArrayList<VillageData> villages = new ArrayList<VillageData>();

	public VillageListAdapter() {
		loadVillages();
	}

	private void loadVillages() {
		villages.clear();
		AccountInfo accountInfo = TravianInfo.getCurrentAccountInfo();
		if (accountInfo != null)
			villages.addAll(accountInfo.getAccountData().villages);
	}

	@Override
	public int getCount() {
		return villages.size();
	}

	@Override
	public Object getItem(int position) {
		return villages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return villages.get(position).getVillageId();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(parent.getContext()).inflate(
					android.R.layout.simple_list_item_2, parent, false);
		VillageData village = villages.get(position);
		// Stock is cast to int before formatting, so any fractional part is dropped; for example,
		// 123.9 wood shows as 123.
		ResInfo res = village.resInfo;
		((TextView) view.findViewById(android.R.id.text1)).setText(String.format("%s(%d,%d)",
				village.name, village.x, village.y));
		((TextView) view.findViewById(android.R.id.text2)).setText(String.format(
				"%d/%d/%d/%d  +%d/%d/%d/%d", (int) res.storage.l1, (int) res.storage.l2,
				(int) res.storage.l3, (int) res.storage.l4, res.production.l1,
				res.production.l2, res.production.l3, res.production.l4));
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		// The list is reloaded before the base call, so the rows the list view asks for next read
		// the refreshed villages.
		loadVillages();
		super.notifyDataSetChanged();
	}
}
