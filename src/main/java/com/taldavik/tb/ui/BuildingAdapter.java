package com.taldavik.tb.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.data.JsonBuilding;

import java.util.ArrayList;

//“当前建造”建造的Adapter
public class BuildingAdapter extends BaseAdapter {
	/**
	 * Lists the contracts in progress first and the demolish entry last. A null village gives an
	 * empty list.
	 */
	private ArrayList<JsonBuilding> buildings = new ArrayList<JsonBuilding>();
	final BuildingView buildView;
	
	public BuildingAdapter(BuildingView buildView) {
		this.buildView = buildView;
		reload();
	}
	
	private void reload() {
		buildings.clear();
		if (buildView.village != null) {
			if (buildView.village.custBuildCmdHandler.building_contract != null) {
				for (int i = 0; i < buildView.village.custBuildCmdHandler.building_contract.length; i++) {
					buildings.add(buildView.village.custBuildCmdHandler.building_contract[i]);
				}
			}
			
			if (buildView.village.custBuildCmdHandler.building_demolish != null) {
				buildings.add(buildView.village.custBuildCmdHandler.building_demolish);
			}
		}
	}

	@Override
	public int getCount() {
		return buildings.size();
	}

	@Override
	public Object getItem(int position) {
		return buildings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(buildView.activity).inflate(R.layout.item_onbuilding, null);
		}
		
		TextView content = (TextView)convertView.findViewById(R.id.TextView_Content);
		TextView time = (TextView)convertView.findViewById(R.id.TextView_Time);
		
		JsonBuilding building = buildings.get(position);
		// The demolish row is found by reference, not by content.
		if (buildView.village.custBuildCmdHandler.building_demolish == building) {
			content.setText(buildView.account.getStringCache().demolishText + " " + building.aid + ":" + buildView.account.getStringCache().buildingNames[building.gid - 1] 
				+ "   " + buildView.account.getStringCache().levelText + building.stufe);
		} else {
			// buildingNames is indexed by gid - 1, so gid must be at least 1.
			content.setText(buildView.account.getStringCache().upgradeText + " " + building.aid + ":" + buildView.account.getStringCache().buildingNames[building.gid - 1]
          		+ "   " + buildView.account.getStringCache().levelText + building.stufe);
		}
		
		// A null remain shows a single space, so the row keeps its height.
		if (building.remain != null) {		
			time.setText(buildView.account.shortDateFormat.format(building.remain));
		} else {
			time.setText(" ");
		}
		
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		reload();
		super.notifyDataSetChanged();
	}

}
