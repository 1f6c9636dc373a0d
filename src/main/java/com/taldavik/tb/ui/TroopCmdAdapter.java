package com.taldavik.tb.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustMilitaryCmd;
import com.taldavik.tb.common.StringCache;

import java.util.ArrayList;

/**
 * The troop rows of the military page, one per troop of the village's tribe: icon, name and count,
 * then research, armoury level and the two training buildings. Those three parts are shown only
 * where they apply, and a tap on one sets what it shows (TroopCmdClickListener). The rows are a
 * copy of the village's commands, reloaded by notifyDataSetChanged; there are none until the view
 * has a village.
 */
public class TroopCmdAdapter extends BaseAdapter {
	final MilitaryView owner;
	private ArrayList<CustMilitaryCmd> commands = new ArrayList<CustMilitaryCmd>();

	public TroopCmdAdapter(MilitaryView owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return commands.size();
	}

	@Override
	public Object getItem(int position) {
		return commands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(owner.activity).inflate(R.layout.item_troopcmd, null);
		CustMilitaryCmd cmd = commands.get(position);
		StringCache strings = owner.account.getStringCache();
		View.OnClickListener listener = new TroopCmdClickListener(this, cmd);

		// troop icons are consecutive drawables from troop 1 on, ten per tribe
		((ImageView) convertView.findViewById(R.id.ImageView_Troop)).setImageResource(R.drawable.t1 + cmd.troopId - 1);
		((TextView) convertView.findViewById(R.id.TextView_Name)).setText(String.format("%s (%d)",
				strings.troopNames[cmd.troopId - 1], cmd.curNumber));

		// Research shows until done; the mark means it is queued.
		TextView research = (TextView) convertView.findViewById(R.id.TextView_Research);
		research.setVisibility(cmd.getResearchState() == CustMilitaryCmd.RESEARCH_DONE ? View.GONE : View.VISIBLE);
		research.setText(owner.activity.getResources().getStringArray(R.array.research_states)[cmd.getResearchState()]
				+ (cmd.willResearch ? " \u2713" : ""));
		research.setOnClickListener(listener);

		// The armoury level, with the target when an upgrade is set; hidden for troops that are
		// never upgraded and for level 20.
		TextView upgrade = (TextView) convertView.findViewById(R.id.TextView_Upgrade);
		upgrade.setVisibility(cmd.getUpgradeState() == CustMilitaryCmd.UPGRADE_DONE ? View.GONE : View.VISIBLE);
		upgrade.setText(owner.activity.getResources().getString(R.string.upgrade_level) + ": " + cmd.armouryLevel
				+ (cmd.willUpgrade ? " \u2192 " + cmd.armouryTargetLevel : ""));
		upgrade.setOnClickListener(listener);

		// A training building shows when it can train the troop or an order is set there, with the
		// units trained of the total (0 = no limit).
		int[] trainIds = { R.id.TextView_Train1, R.id.TextView_Train2 };
		for (int i = 0; i < 2; i++) {
			TextView train = (TextView) convertView.findViewById(trainIds[i]);
			train.setVisibility(cmd.trainInfo[i].trainState == 1 || cmd.trainInfo[i].willTrain ? View.VISIBLE : View.GONE);
			train.setText(owner.activity.getResources().getString(R.string.train_troop) + " " + (i + 1)
					+ (cmd.trainInfo[i].willTrain ? String.format(": %d/%d", cmd.trainInfo[i].trained, cmd.trainInfo[i].total) : ""));
			train.setOnClickListener(listener);
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		commands.clear();
		if (owner.village != null)
			commands.addAll(owner.village.custTroopCmdHandler.commands);
		super.notifyDataSetChanged();
	}
}
