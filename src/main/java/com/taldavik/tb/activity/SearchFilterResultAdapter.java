/*
 * Shows the activity's search result items as rows, each with an icon, title, description and
 * checkbox. Every call reads the activity's items array directly without copying it. Toggles made
 * by the item and select-all listeners therefore appear once notifyDataSetChanged is called.
 */
package com.taldavik.tb.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.data.JsonSearchConvertItem;

public class SearchFilterResultAdapter extends BaseAdapter
{
	final SearchFilterResultActivity activity;
	
	public SearchFilterResultAdapter(SearchFilterResultActivity activity){
		this.activity=activity;
	}

	@Override
	public int getCount() {
		// A null items array counts as an empty list, so the adapter can be attached before
		// results exist.
		return activity.items!=null?activity.items.length:0;
	}

	@Override
	public Object getItem(int position) {
		// There is no null check here; the list only asks for positions below getCount.
		return activity.items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=LayoutInflater.from(activity).inflate(
					R.layout.item_search_custom, null);
		}
		
		JsonSearchConvertItem item=activity.items[position];
		
		ImageView imageView=
			(ImageView)convertView.findViewById(R.id.ImageView_MapItem);
		imageView.setImageResource(item.getIconRes());
		
		TextView textView=(TextView)convertView.findViewById(R.id.TextView_Title);
		textView.setText(item.getTitle());
		
		textView=(TextView)convertView.findViewById(R.id.TextView_Summary);
		textView.setText(item.getDescription());
		
		CheckBox checkBox=(CheckBox)convertView.findViewById(R.id.CheckBox_Select);
		// The checkbox state is set on every bind because rows are recycled. Without it, a reused
		// row would keep the previous item's tick.
		checkBox.setChecked(item.bChecked);
		// Visibility is set explicitly on every bind instead of relying on the layout's default.
		checkBox.setVisibility(View.VISIBLE);
		
		return convertView;
	}

}
