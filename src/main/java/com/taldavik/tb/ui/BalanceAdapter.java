/*
 * Lists the bound village's resource balance commands. Each row shows a type icon, a description
 * filled from the threshold, proportion and average, a start or stop state, an error text while
 * started, and the last run time. Rows are read live from the village's command list, so the
 * settings view must bind a village before attaching this adapter.
 */
package com.taldavik.tb.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustResBalanceCmd;

public class BalanceAdapter extends BaseAdapter
{
	final VillageSettingView settingsView;

	public BalanceAdapter(VillageSettingView villageSettingView)
	{
		this.settingsView = villageSettingView;
	}
	
	@Override
	public int getCount()
	{
		return settingsView.village.custResBalanceCmdHandler.commands.size();
	}

	@Override
	public Object getItem(int position)
	{
		return settingsView.village.custResBalanceCmdHandler.commands.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// There is no stable id, so the position doubles as the id.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		if(view == null)
			view = LayoutInflater.from(settingsView.activity).inflate(R.layout.item_res_balance, null);
		CustResBalanceCmd command = settingsView.village.custResBalanceCmdHandler.commands.get(position);
		ImageView imageView = (ImageView)view.findViewById(R.id.ImageView_ResType);
		// Drawables are picked by offset from the del image, relying on consecutive resource ids;
		// gid 1 gives del itself and gid 2 the next one.
		imageView.setImageResource(R.drawable.del + command.gid - 1);
		
		TextView infoView = (TextView)view.findViewById(R.id.TextView_BalanceInfo);
		String szFormat;
		if(command.bMore)
			szFormat = settingsView.getResources().getString(R.string.Balance_Res_Info1);
		else
			szFormat = settingsView.getResources().getString(R.string.Balance_Res_Info2);
		String szThreshold = command.threshold + "";
		// Values up to 100 are shown as a percentage and larger ones as a plain amount: a
		// threshold of 80 shows "80%", one of 500 shows "500".
		if(command.threshold <= 100)
			szThreshold = szThreshold + "%";
		infoView.setText(String.format(szFormat, szThreshold, 
				command.proportion.l1, command.proportion.l2, command.proportion.l3, command.proportion.l4, 
				command.average.l1, command.average.l2, command.average.l3, command.average.l4));
		
		ImageView stateView = (ImageView)view.findViewById(R.id.ImageView_State);
		if(command.bStart)
			stateView.setImageResource(R.drawable.start);
		else
			stateView.setImageResource(R.drawable.stop);
		
		TextView errorView = (TextView)view.findViewById(R.id.TextView_Error);
		if(command.bStart)
		{
			// The error code indexes the Balance_Error string array directly, so each code must
			// lie within that array.
			String[] szErrors = settingsView.getResources().getStringArray(R.array.Balance_Error);
			errorView.setText(szErrors[command.error]);
		}
		else
			errorView.setText("");
		
		TextView timeView = (TextView)view.findViewById(R.id.TextView_Time);
		// A time of zero milliseconds means the command has not run yet, and the time label is
		// left empty.
		if(command.lastTime.getTime() != 0)
		{
			String strTime = String.format(settingsView.getResources().getString(R.string.LastTime), 
					settingsView.account.shortDateFormat.format(command.lastTime));
			timeView.setText(strTime);
		}
		else
			timeView.setText("");
		
		return view;
	}
}
