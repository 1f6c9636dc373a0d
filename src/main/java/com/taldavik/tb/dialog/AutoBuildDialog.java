package com.taldavik.tb.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.taldavik.tb.R;
import com.taldavik.tb.data.SiteInfo;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.extension.CustomDialog;
import com.taldavik.tb.extension.DialogBuilder;
import com.taldavik.wheel.WheelAdapter;
import com.taldavik.wheel.WheelView;

import java.util.ArrayList;

/**
 * Lets the user pick an unbuilt building on a wheel and shows what it requires. Confirm queues
 * those builds and upgrades.
 */
public class AutoBuildDialog {

	public AutoBuildDialog(Context context, VillageData village) {
		DialogBuilder builder = new DialogBuilder(context);

		this.accountInfo = TravianInfo.getCurrentAccountInfo();
		this.village = village;
		builder.setTitle(R.string.autobuild_dorf2);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.layout_dorf2_auto_build, null);
		dependsList = (ListView) view.findViewById(R.id.ListView_Depends);
		WheelView wheel = (WheelView) view
				.findViewById(R.id.WheelView_New_Building);

		ArrayList<String> list = new ArrayList<String>();
		int[] unbuilt = village.getUnbuiltBuildingIds();
		// The unbuilt array has 41 slots. Zero slots are skipped, and ids are 1-based: id n is
		// named by buildingNames[n - 1].
		for (int i = 0; i < 41; ++i) {
			if (unbuilt[i] == 0)
				continue;
			list.add(accountInfo.getStringCache().buildingNames[unbuilt[i] - 1]);
		}

		wheel.setAdapter(new WheelAdapter<Object>(list.toArray()));
		wheel.setVisibleItems(5);
		builder.setCustomView(view);

		// Fills the requirement list for the first entry so the dialog opens populated, before any
		// wheel movement.
		loadDepends(unbuilt[0]);
		selectedBuilding = unbuilt[0];

		wheel.addChangingListener(new AutoBuildWheelListener(this, unbuilt));

		builder.setPositiveButton(accountInfo.getStringCache().okText,
				new AutoBuildConfirmListener(this, village)).setNegativeButton(
				accountInfo.getStringCache().cancelText, new AutoBuildCancelListener(this));
		dialog = builder.create();
	}

	/**
	 * Each plan row is {building id, target level}. A zero id ends the plan and a zero level skips
	 * the row. Each row reads "name current -> target", with current 0 if the village lacks the
	 * building, e.g. " 3 -> 5".
	 */
	final void loadDepends(int bid) {
		int[][] depends = village.buildSitePlan(bid);

		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < 40; ++i) {
			if (depends[i][0] == 0)
				break;
			if (depends[i][1] == 0)
				continue;
			String row = "";
			row += accountInfo.getStringCache().buildingNames[depends[i][0] - 1];
			SiteInfo site = village.findSiteByBuilding(depends[i][0]);
			if (site != null)
				row += String.format(" %d -> %d", site.getUpgradeLevel(),
						depends[i][1]);
			else
				row += String.format(" %d -> %d", 0, depends[i][1]);
			list.add(row);
		}
		dependsList.setAdapter(new DependsListAdapter(this, list));
	}

	public void show() {
		dialog.show();
	}

	CustomDialog dialog = null;
	AccountInfo accountInfo = null;
	int queueSlots = 4;
	int step = 1;
	int interval = 60;
	int selectedBuilding = 0;

	private VillageData village = null;
	private ListView dependsList;
}
