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

	public AccountListAdapter(AccountManagerActivity a) {
		activity = a;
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

	public View getView(int i, View view, ViewGroup viewgroup) {
		if (view == null) {
			LayoutInflater layoutinflater = LayoutInflater.from(activity);
			view = layoutinflater.inflate(R.layout.item_account, null);
		}
		Account account = activity.travianInfo.allAccount.getAccount(i);
		ImageView imageview = (ImageView) view.findViewById(R.id.ImageView_Tribe);
		if( account.tribe != 0) {
			imageview.setImageResource(R.drawable.tribe1 + account.tribe - 1);
		} else {
			imageview.setImageResource(R.drawable.account);
		}
		
		TextView serverText = (TextView) view.findViewById(R.id.TextView_Server);
		TextView nameText = (TextView) view.findViewById(R.id.TextView_Name);
		serverText.setText(account.server);
		nameText.setText(account.name);
		
		ImageView imageview1 = (ImageView) view.findViewById(R.id.ImageView_State);
		if (account.accountInfo.bLogin) {
			imageview1.setImageResource(R.drawable.start);
		} else if (account.bWork) {
			imageview1.setImageResource(R.drawable.logining);
		} else {
			imageview1.setImageResource(R.drawable.stop);
		}

		TextView t = (TextView) view.findViewById(R.id.TextView_Agent);
		if( account.accountInfo.account.bWork && account.accountInfo.agent != null){
			t.setText(account.accountInfo.getAgentName());
		} else {
			t.setText("");
		}

		return view;
	}
}
