/*
 * Building screen for one village: a grid of sites, a list of buildings under construction, and a
 * list of queued build commands, plus buttons for auto-build, resource bonus and a "more" menu.
 * The constructor inflates the layout and wires each widget to its adapter or listener. setVillage
 * swaps the village and refreshes every part. onDataChanged refreshes only the parts whose update
 * flags match this village's id. The listeners reach back into the public fields here for the
 * activity, the village and the popup menu.
 */
package com.taldavik.tb.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taldavik.popup.QuickBarPopup;
import com.taldavik.tb.R;
import com.taldavik.tb.activity.DevelopActivity;
import com.taldavik.tb.alert.UpdateFlag;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.datahandler.VillageData;

import java.util.ArrayList;

public class BuildingView extends BaseBuildingView {
	VillageData village = null;
	SiteAdapter siteAdapter = null;
	private BuildingAdapter onBuildingAdapter = null;
	BuildCmdAdapter buildCmdAdapter = null;
	DevelopActivity activity = null;
	/**
	 * Holds the index of the selected build command.
	 */
	int selectedCommand = 0;
	/**
	 * Created by MoreListener on each click; its menu item listeners dismiss it through this
	 * field.
	 */
	QuickBarPopup moreMenu = null;

	private View.OnClickListener autoBuildDorf1Listener = new AutoBuildDorf1Listener(this);
	private View.OnClickListener autoBuildDorf2Listener = new AutoBuildDorf2Listener(this);
	private View.OnClickListener resBonusListener = new ResBonusListener(this);
	private View.OnClickListener moreListener = new MoreListener(this);
	private AdapterView.OnItemClickListener buildCmdClickListener = new BuildItemClickListener(this);
	private AdapterView.OnItemClickListener siteClickListener = new SiteItemClickListener(this);
	
	private TextView resBonusView;

	public BuildingView(DevelopActivity activity) {
		super(activity);
		this.activity = activity;
		this.setOnFocusChangeListener(new FocusListener(this));
		this.addView(inflate(activity, R.layout.view_building, null),
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		GridView gv = (GridView) this.findViewById(R.id.GridView_Site);
		siteAdapter = new SiteAdapter(this);
		gv.setAdapter(siteAdapter);
		gv.setOnItemClickListener(siteClickListener);

		ListView lv = (ListView) this.findViewById(R.id.ListView_OnBuilding);
		onBuildingAdapter = new BuildingAdapter(this);
		lv.setAdapter(onBuildingAdapter);

		lv = (ListView) this.findViewById(R.id.ListView_BuildCmd);
		buildCmdAdapter = new BuildCmdAdapter(this);
		lv.setAdapter(buildCmdAdapter);
		lv.setOnItemClickListener(buildCmdClickListener);

		LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.LinearLayout_AutoBuild_Dorf1);
		linearLayout.setOnClickListener(autoBuildDorf1Listener);

		linearLayout = (LinearLayout) this.findViewById(R.id.LinearLayout_AutoBuild_Dorf2);
		linearLayout.setOnClickListener(autoBuildDorf2Listener);

		linearLayout = (LinearLayout) this.findViewById(R.id.LinearLayout_AutoBuildResBonus);
		linearLayout.setOnClickListener(resBonusListener);
		
		linearLayout = (LinearLayout) this.findViewById(R.id.LinearLayout_More);
		linearLayout.setOnClickListener(moreListener);

		resBonusView = (TextView) this.findViewById(R.id.TextView_ResBonusList);
	}

	/**
	 * Joins the names of the selected bonus resources with "|". Flags 0..4 map to buildingNames[4..8],
	 * so flags {true,false,true,false,false} give buildingNames[4] + "|" + buildingNames[6]. A null flag
	 * array gives an empty label.
	 */
	private void refreshResBonusList() {
		String s = "";

		if (village.custBuildCmdHandler.resBonusBuilding != null) {
			for (int i = 0; i < 5; i++) {
				if (village.custBuildCmdHandler.resBonusBuilding[i]) {
					s += account.getStringCache().buildingNames[i + 4];
					s += "|";
				}
			}
		}

		// 去尾巴
		if (s.length() > 0)
			s = s.substring(0, s.length() - 1);

		resBonusView.setText(s);
	}

	public void setVillage(VillageData pVillage) {
		// Assigned first because refreshResBonusList reads village.
		village = pVillage;
		siteAdapter.notifyDataSetChanged();
		onBuildingAdapter.notifyDataSetChanged();
		buildCmdAdapter.notifyDataSetChanged();
		refreshResBonusList();
	}

	@Override
	protected void onDataChanged(ArrayList<UpdateFlag> flags) {
		// Flags are ignored until a village is set.
		if (village != null) {
			// Flags 7, 8 and 101 redraw the site grid and the under-construction list.
			if (ViewUpdateManager.hasMatchingFlag(flags, 7, village.getVillageId())
					|| ViewUpdateManager.hasMatchingFlag(flags, 8, village.getVillageId())
					|| ViewUpdateManager.hasMatchingFlag(flags, 101, village.getVillageId())) {
				siteAdapter.notifyDataSetChanged();
				onBuildingAdapter.notifyDataSetChanged();
			}

			// Flag 10 only touches the bonus label.
			if (ViewUpdateManager.hasMatchingFlag(flags, 10, village.getVillageId())) {
				refreshResBonusList();
			}

			// Flags 101 and 4 redraw the command list, so flag 101 refreshes everything except the
			// bonus label.
			if (ViewUpdateManager.hasMatchingFlag(flags, 101, village.getVillageId())
					|| ViewUpdateManager.hasMatchingFlag(flags, 4, village.getVillageId())) {
				buildCmdAdapter.notifyDataSetChanged();
			}
		}
	}
}
