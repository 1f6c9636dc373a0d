/*
 * Shows a village's custom attack commands as list rows: target coordinates and name, troops drawn
 * as unit icons, hero and attack type, a state line, interval and limit info, and a selection
 * checkbox. The constructor builds the icon spans for the account's tribe, loads the format
 * strings and copies the village's command list into a local snapshot. getCount, getItem and
 * getView all read that snapshot. notifyDataSetChanged copies the list again before the base class
 * redraws the rows, so the rows only change when it is called.
 */
package com.taldavik.tb.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustAttackCmd;

import java.util.ArrayList;

public class AttackListAdapter extends BaseAdapter
{
	/**
	 * Gives access to the activity, the account and the current village, which are used for
	 * resources, date formats and the command list.
	 */
	final MilitaryAttackView owner;
	
 	ImageSpan[] unitIcons = new ImageSpan[10];
 	ImageSpan[] typeIcons = new ImageSpan[3];
 	ImageSpan[] stateIcons = new ImageSpan[3];
 	
 	private String infoFormat;
 	private String[] stateNames;
 	
 	/**
 	 * Snapshot of the village's commands; it stays empty if the owner had no village at
 	 * construction.
 	 */
 	ArrayList<CustAttackCmd> commands = new ArrayList<CustAttackCmd>();
 	
	public AttackListAdapter(MilitaryAttackView owner)
	{
		this.owner = owner;
		int tribe = owner.account.getAccountData().tribe;
 		for(int i = 0; i < 10; i++)
 		{
 			// unit icons are consecutive drawables, ten per tribe
 			unitIcons[i] = new ImageSpan(owner.activity, R.drawable.t1+i+(tribe-1)*10);
 		}
 		
 		typeIcons[0] = new ImageSpan(owner.activity, R.drawable.a1);
 		typeIcons[1] = new ImageSpan(owner.activity, R.drawable.a2);
 		typeIcons[2] = new ImageSpan(owner.activity, R.drawable.a3);
 		
 		stateIcons[0] = new ImageSpan(owner.activity, R.drawable.b1);
 		stateIcons[1] = new ImageSpan(owner.activity, R.drawable.b2);
 		stateIcons[2] = new ImageSpan(owner.activity, R.drawable.b3);
 		
		commands.clear();
		if(owner.village != null)
			commands.addAll(owner.village.custAttackCmdHandler.commands);
	 
	 	infoFormat = owner.activity.getResources().getString(R.string.attack_param);
	 	stateNames = owner.activity.getResources().getStringArray(R.array.attack_state);
	}

	@Override
	public int getCount()
	{
		return commands.size();
	}

	@Override
	public Object getItem(int position)
	{
		return commands.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Inflates a row layout only when the ListView has no recycled row to reuse.
		if(convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(owner.activity);
			convertView = inflater.inflate(R.layout.item_attacklist, null);
		}
		
		CustAttackCmd cmd = commands.get(position);
		TextView tvName = (TextView)convertView.findViewById(R.id.TextView_Name);
		// An empty target name gives just "x,y"; otherwise the name follows in brackets.
		if(cmd.target.length() > 0)
			tvName.setText(String.format("%d,%d (%s)" , cmd.target_x, cmd.target_y, cmd.target));
		else
			tvName.setText(String.format("%d,%d" , cmd.target_x, cmd.target_y));
		
		TextView tvTroop = (TextView)convertView.findViewById(R.id.TextView_Troop);
		StringBuilder troop = new StringBuilder(128);
			
		// Only the first nine unit slots are shown, and empty slots are skipped; troops_max
		// {5,0,10,...} builds "T5T10", each "T" later swapped for an icon.
		for(int i = 0; i < 9; i++)
		{
			if(cmd.troops_max[i] != 0 )
			{
				troop.append("T");
				troop.append(cmd.troops_max[i]);
			}
		}
		if(cmd.bWithHero)
			troop.append(" H ");
		else
			troop.append(" ");
		
		// Type 2 is a normal attack, 1 is reinforcement and 3 is a raid; any other value adds no
		// label.
		if(cmd.type == 2)
			troop.append(owner.activity.getResources().getString(R.string.Attack_Type_Normal));
		if(cmd.type == 1)
			troop.append(owner.activity.getResources().getString(R.string.Attack_Type_Reinforcement));
		if(cmd.type == 3)
			troop.append(owner.activity.getResources().getString(R.string.Attack_Type_Raid));
		
		if(cmd.bContinuous)
			troop.append("  "+owner.activity.getResources().getString(R.string.Continuous_Attack));
		
		String sTroop = troop.toString();
		
		SpannableString spannableTroop = new SpannableString(sTroop);
		
		// replace each "T" placeholder with the matching unit icon
		int start = -1;
		// Walks the slots in the same order as the builder loop, so the n-th "T" gets that slot's
		// icon. ++start resumes the search just past the previous match: in "T5T10" the matches
		// are at 0, then at 2.
		for(int i = 0; i < 9; i++)
		{
			if(cmd.troops_max[i] != 0 )
			{
				start = sTroop.indexOf("T", ++start);
				spannableTroop.setSpan(unitIcons[i], start, start+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}
		
		if(cmd.bWithHero)
		{
			// Searching from 0 finds the hero marker, because only "T" and digits come before it.
			start = sTroop.indexOf("H", 0);
			spannableTroop.setSpan(new ImageSpan(owner.activity, R.drawable.hero), start, start+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		tvTroop.setText(spannableTroop);
		
		TextView tvState = (TextView)convertView.findViewById(R.id.TextView_State);
		// A paused command shows its error text if it has one, otherwise the plain pause label.
		if(cmd.bPause)
		{
			if(cmd.error.length() != 0)
				tvState.setText(cmd.error);
			else
				tvState.setText(R.string.pause);
		}
		else
		{
			// States index stateNames from 1, so state 5 uses stateNames[4] with the arrive and
			// return dates filled in.
			if(cmd.state == 5)
				tvState.setText(String.format(stateNames[cmd.state-1],
					owner.account.shortDateFormat.format(cmd.arriveDate),
					owner.account.shortDateFormat.format(cmd.backDate)));
			else
			{
				// rand counts minutes (times 60000 ms), so rand = 3 gives a time 180000 ms after
				// the start time or the return time.
				if(cmd.state == 2)
				{
					if(cmd.bContinuous)
						tvState.setText(String.format(owner.activity.getResources().getString(R.string.Continuous_Attack_Log),
								owner.account.shortDateFormat.format(Long.valueOf(cmd.startTime.getTime()+cmd.rand*60000))));
					else
						tvState.setText(String.format(stateNames[cmd.state-1],
								cmd.rand,
								owner.account.shortDateFormat.format(Long.valueOf(cmd.backDate.getTime()+cmd.rand*60000))));
				}
				else
					tvState.setText(stateNames[cmd.state-1]);
			}
		}
		
		TextView tvInfo = (TextView)convertView.findViewById(R.id.TextView_Info);
		// decrease_max is a fraction shown as a truncated percent, so 0.25 shows as 25 and 0.299
		// as 29.
		tvInfo.setText(String.format(infoFormat, cmd.attack_interval_min, cmd.attack_interval_max,
				(int)(cmd.decrease_max*100.0),
				cmd.attackTimes, cmd.attackTimes_Limit));
		
		CheckBox cbSelect = (CheckBox)convertView.findViewById(R.id.CheckBox_Select);
		cbSelect.setChecked(cmd.checked);
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged()
	{
		// Copies the village's list again first, so the redraw that follows sees added or removed
		// commands.
		commands.clear();
		commands.addAll(owner.village.custAttackCmdHandler.commands);
		super.notifyDataSetChanged();
	}

}
