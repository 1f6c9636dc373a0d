/*
 * Builds the dialog for one 1-based building slot. An occupied slot gets a level wheel and an
 * upgrade/demolish radio group, and an empty slot gets a wheel of buildable building names. The
 * fields mode, level, buildingType and slot hold the current choice. The change listeners rewrite
 * these fields as the user moves a wheel or radio button, and BuildConfirmListener reads them when
 * OK is pressed. The constructor assembles and creates the dialog, and show() only displays it.
 */
package com.taldavik.tb.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustBuildCmd;
import com.taldavik.tb.data.SiteInfo;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.extension.CustomDialog;
import com.taldavik.tb.extension.DialogBuilder;
import com.taldavik.wheel.NumericWheelAdapter;
import com.taldavik.wheel.WheelAdapter;
import com.taldavik.wheel.WheelView;

public class BuildDialog {
	CustomDialog dialog = null;
	AccountInfo accountInfo = null;
	/**
	 * Defaults are upgrade mode at level 1; the constructor overwrites them for each slot state
	 * before any listener runs.
	 */
	int mode = CustBuildCmd.TYPE_UPGRADE;
	int level = 1;
	int buildingType = 0;
	/**
	 * 1-based slot number; every siteInfo lookup subtracts one.
	 */
	int slot = 0;

	public BuildDialog(Context c,VillageData data,int slotId) {
		DialogBuilder builder = new DialogBuilder(c);
		accountInfo = TravianInfo.getCurrentAccountInfo();
		slot = slotId;
		// A gid above 0 means the slot already holds a building; 0 or below takes the empty-slot
		// branch.
		if (data.siteInfo[slot - 1].getGid() > 0) {// normal building
			buildingType = data.siteInfo[slot - 1].getGid();
			// Building names are indexed by gid minus one, so gid 1 reads buildingNames[0].
			builder.setTitle(accountInfo.getStringCache().buildingNames[data.siteInfo[slot - 1]
					.getGid() - 1]
					+ " "
					+ accountInfo.getStringCache().levelText
					+ ":"
					+ data.siteInfo[slot - 1].getLevel());

			View v = LayoutInflater.from(c).inflate(
					R.layout.layout_normal_build, null);
			WheelView wheelNewLevel = (WheelView) v
					.findViewById(R.id.WheelView_New_Building);
			SiteInfo siteInfo=data.siteInfo[slot-1];
			// The wheel starts one above the planned upgrade level and runs to the gid's maximum,
			// e.g. planned level 3 with maximum 20 offers 4 to 20.
			wheelNewLevel.setAdapter(new NumericWheelAdapter(
					siteInfo.getUpgradeLevel() + 1,
					data.getMaxLevel(siteInfo.getGid()), "%2d"));
			wheelNewLevel.setVisibleItems(5);
			builder.setCustomView(v);
			// Demolish-only state: the upgrade option is hidden, and the wheel is rebuilt to run
			// from 0 to current level minus one (level 5 gives 0 to 4). Level starts at 0 to match
			// the wheel's first entry.
			if (data.getSiteUpgradeState(slot) == VillageData.BUILDABLE_ONLY_DEMOLISH) {
				// demolish
				v.findViewById(R.id.RadioButton_Upgrade).setVisibility(View.GONE);
				((RadioButton) v.findViewById(R.id.RadioButton_Demolish))
						.setChecked(true);
				wheelNewLevel.setAdapter(new NumericWheelAdapter(0, siteInfo.getLevel() - 1, "%2d"));
				mode = CustBuildCmd.TYPE_DEMOLISH;
				level = 0;
			} else if (data.getSiteUpgradeState(slot) == VillageData.BUILDABLE_ONLY_UPGRADE) {
				// Upgrade-only state: the demolish option is hidden, and the level starts at the
				// wheel's first entry, planned level plus one.
				v.findViewById(R.id.RadioButton_Demolish).setVisibility(View.GONE);
				level = data.siteInfo[slot - 1].getUpgradeLevel() + 1;
				mode = CustBuildCmd.TYPE_UPGRADE;
			} else {
				// normal building
				if (data.siteInfo[slot - 1].getLevel() == 0) {
					v.findViewById(R.id.RadioButton_Demolish).setVisibility(View.GONE);
				}
				// In the normal case the starting level follows the built level rather than the
				// planned upgrade level.
				level = data.siteInfo[slot - 1].getLevel() + 1;
				mode = CustBuildCmd.TYPE_UPGRADE;
			}
			((RadioGroup) v.findViewById(R.id.RadioGroup)).setOnCheckedChangeListener(new BuildModeChangeListener(this,siteInfo,wheelNewLevel,data));
			wheelNewLevel.addChangingListener(new BuildLevelChangeListener(this,data));
		} else {
			// empty slot
			mode = CustBuildCmd.TYPE_CREATE;

			builder.setTitle(String.format("%s(%d),%s", accountInfo
					.getStringCache().siteText, slot,accountInfo.getStringCache().newBuildingText));
			// buildableIds is read as 41 entries; an entry above 0 is a buildable gid, and n
			// counts those entries to size the name array.
			int buildableIds[] = data.getBuildableIds();
			int n = 0;
			for (int i = 0; i < 41; i++) {
				if (buildableIds[i] > 0)
					++n;
			}
			String[] buildable = new String[n];
			for (int i = 0; i < 41; i++) {
				if (buildableIds[i] > 0)
					buildable[i] = accountInfo.getStringCache().buildingNames[buildableIds[i] - 1];
			}
			WheelView wheelNewBuilding = new WheelView(c);
			wheelNewBuilding.setVisibleItems(7);
			// The first entry becomes the default type, matching the wheel's starting position
			// before any change event.
			buildingType = buildableIds[0];
			wheelNewBuilding.setCyclic(false);
			wheelNewBuilding.setAdapter(new WheelAdapter<String>(buildable));
			builder.setCustomView(wheelNewBuilding);
			// The type listener indexes buildableIds directly with the wheel position.
			wheelNewBuilding.addChangingListener(new BuildTypeChangeListener(this,buildableIds));
		}
		// Both buttons get this dialog as owner, so they see whatever the listeners last stored.
		builder
				.setPositiveButton(accountInfo.getStringCache().okText, new BuildConfirmListener(this,data))
				.setNegativeButton(accountInfo.getStringCache().cancelText, new BuildCancelListener(this));
		dialog = builder.create();
	}
	public void show()
	{
		dialog.show();
	}
}
