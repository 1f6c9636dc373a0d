/*
 * Feeds the accounts held in activity.travianInfo.allAccount to a list view, one row per account,
 * with the position doubling as the item id. Each row shows a tribe icon, server, name, a status
 * icon and the agent name.
 */
package com.taldavik.tb.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.datahandler.Account;

public class AccountListAdapter extends BaseAdapter {
	final AccountManagerActivity activity;

	public AccountListAdapter(AccountManagerActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		return activity.travianInfo.allAccount.getAccountCount();
	}

	public Object getItem(int position) {
		return activity.travianInfo.allAccount.getAccount(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup viewgroup) {
		if (view == null) {
			LayoutInflater layoutinflater = LayoutInflater.from(activity);
			// Inflated only when no recycled view is passed in. A recycled row has every field
			// overwritten below, which is why the agent text is explicitly blanked.
			view = layoutinflater.inflate(R.layout.item_account, null);
		}
		Account account = activity.travianInfo.allAccount.getAccount(position);
		ImageView tribeImage = (ImageView) view.findViewById(R.id.ImageView_Tribe);
		if( account.tribe != 0) {
			// Relies on consecutive drawable ids starting at tribe1: tribe 1 maps to tribe1, tribe
			// 3 to two ids after it. A tribe of 0 gets the generic account icon.
			tribeImage.setImageResource(R.drawable.tribe1 + account.tribe - 1);
		} else {
			tribeImage.setImageResource(R.drawable.account);
		}
		
		TextView serverText = (TextView) view.findViewById(R.id.TextView_Server);
		TextView nameText = (TextView) view.findViewById(R.id.TextView_Name);
		serverText.setText(account.server);
		nameText.setText(account.name);
		
		ImageView stateImage = (ImageView) view.findViewById(R.id.ImageView_State);
		// Logged in takes priority: a working account not yet logged in shows the logining icon,
		// and an account that is neither shows stop.
		if (account.accountInfo.bLogin) {
			stateImage.setImageResource(R.drawable.start);
		} else if (account.bWork) {
			stateImage.setImageResource(R.drawable.logining);
		} else {
			stateImage.setImageResource(R.drawable.stop);
		}

		TextView agentText = (TextView) view.findViewById(R.id.TextView_Agent);
		// Shown only while the account is working and holds an agent.
		if( account.accountInfo.account.bWork && account.accountInfo.agent != null){
			agentText.setText(account.accountInfo.getAgentName());
		} else {
			agentText.setText("");
		}

		return view;
	}
}
