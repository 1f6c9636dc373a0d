package com.taldavik.tb.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.dialog.BuildDialog;

//点击“当前建造列表”， 弹出建造/升级/拆除窗口
class SiteItemClickListener implements AdapterView.OnItemClickListener {
	final BuildingView buildView;
	SiteItemClickListener(BuildingView buildView) {
		this.buildView = buildView;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (buildView.activity.isVillageReady() == false || buildView.village == null)  {
			Toast.makeText(buildView.activity, R.string.InitPrompt, Toast.LENGTH_SHORT).show();
			return;
		}

		// A gid of 0 at the first site is taken to mean the site data has not arrived yet.
		if (buildView.village == null || buildView.village.siteInfo[0].getGid() == 0) {
			Toast.makeText(buildView.activity, R.string.getting_data, Toast.LENGTH_SHORT).show();
			return;
		}

		// List positions start at 0 and sites start at 1. State 1 opens no dialog, and SiteAdapter
		// hides the icon for that same state.
		if (buildView.village.getSiteUpgradeState(position + 1) == 1)
			return;
		
		BuildDialog dialog = new BuildDialog(buildView.activity, buildView.village, position+1);
		dialog.show();
	}

}
