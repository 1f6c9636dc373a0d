/*
 * Feeds a list view with the adventure locations held in the owning activity's account data, one
 * row per array entry. getCount, getItem and getView each read the location array from the
 * activity when called, so the adapter keeps no copy of its own and shows whatever array is stored
 * at that moment.
 */
package com.taldavik.tb.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.data.AdventureLocation;
import com.taldavik.tb.datahandler.TravianInfo;

public class AdventureLocationAdapter extends BaseAdapter
{
	final AdventureActivity activity;
	
	public AdventureLocationAdapter(AdventureActivity activity){
		this.activity=activity;
	}

	@Override
	public int getCount() {
		// Precondition: the account data must hold a non-null location array, because its length
		// is read directly.
		return activity.accountInfo.getAccountData().location.length;
	}

	@Override
	public Object getItem(int position) {
		return activity.accountInfo.getAccountData().location[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			// A new row is inflated only when the list supplies no recycled view; a recycled row
			// is rebound below. Inflation uses the context returned by TravianInfo, not the
			// activity.
			convertView=LayoutInflater.from(TravianInfo.getContext()).inflate(
					R.layout.item_adventure, null);
		}
		
		AdventureLocation loc=
			activity.accountInfo.getAccountData().location[position];
		
		TextView textView=(TextView) convertView.findViewById(R.id.TextView_Loacation);
		textView.setText(loc.name);
		
		textView=(TextView) convertView.findViewById(R.id.TextView_Position);
		String format="(%d,%d)";
		// Coordinates are shown as a pair, so x=12 and y=-7 give "(12,-7)".
		textView.setText(String.format(format, loc.coordinateX, loc.coordinateY));
		
		textView=(TextView) convertView.findViewById(R.id.TextView_TimeMove);
		textView.setText(loc.timeMove);
		
		textView=(TextView) convertView.findViewById(R.id.TextView_TimeLeft);
		textView.setText(loc.timeLeft);
		
		ImageView difficultyImage=(ImageView) convertView.findViewById(R.id.ImageView_Diffculty);
		// A difficulty of 0 selects the hard icon, and every other value shows the easy icon.
		if(loc.difficulty==0)
			difficultyImage.setImageResource(R.drawable.adventure_hard);
		else
			difficultyImage.setImageResource(R.drawable.adventure_easy);

		return convertView;
	}

}
