/*
 * Lists the incoming attacks of the activity's village, one row per attack with its time and
 * description. The adapter works from its own snapshot list, which the constructor fills and
 * notifyDataSetChanged refills. Changes to the village's attack list therefore appear only after
 * that call.
 */
package com.taldavik.tb.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.data.JsonIncomingAttack.JsonAttackInfo;

import java.util.ArrayList;

public class AttackDetailAdapter extends BaseAdapter
{
	final AttackDetailActivity activity;
	
	/**
	 * Snapshot read by getCount, getItem and getView. It is empty when the village has no attack
	 * list.
	 */
	ArrayList<JsonAttackInfo> attacks=new ArrayList<JsonAttackInfo>();
	
	public AttackDetailAdapter(AttackDetailActivity activity){
		this.activity=activity;
		
		if(activity.village.incomingAttacks!=null)
			attacks.addAll(activity.village.incomingAttacks);
	}

	@Override
	public int getCount() {
		return attacks.size();
	}

	@Override
	public Object getItem(int position) {
		return attacks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=LayoutInflater.from(activity).inflate(
					R.layout.item_incoming_attack_detail, null);
		}
		
		TextView timeText=(TextView) convertView.findViewById(R.id.TextView_Time);
		TextView contextText=(TextView)convertView.findViewById(R.id.TextView_Context);
		
		JsonAttackInfo attackInfo=(JsonAttackInfo) getItem(position);
		
		// The time is formatted with the account's short date format.
		timeText.setText(activity.accountInfo.shortDateFormat.format(
				attackInfo.time));
		contextText.setText(attackInfo.describe());
		
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The snapshot is rebuilt before observers are notified, so the redraw uses current
		// village data. A null attack list leaves the snapshot empty.
		attacks.clear();
		if(activity.village.incomingAttacks!=null)
			attacks.addAll(activity.village.incomingAttacks);
		super.notifyDataSetChanged();
	}

}
