package com.taldavik.tb.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldavik.tb.R;

//用于显示建造地块的Adapter
public class SiteAdapter extends BaseAdapter {
	
	final BuildingView buildView;
	
	public SiteAdapter(BuildingView buildView) {
		this.buildView = buildView;
	}
	@Override
	public int getCount() {
		// A village always has 40 sites here. Without a village the list is empty, which also
		// keeps getItem and getView from being called.
		return buildView.village == null ? 0 : 40;
	}

	@Override
	public Object getItem(int position) {
		return buildView.village.siteInfo[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SiteViewHolder holder;
		// The view holder is kept in the row's tag, so reused rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(buildView.activity).inflate(R.layout.item_site, null);
			holder = new SiteViewHolder();
			holder.nameView = (TextView)convertView.findViewById(R.id.TextView_Name);
			holder.levelView = (TextView)convertView.findViewById(R.id.TextView_Level);
			holder.indexView = (TextView)convertView.findViewById(R.id.TextView_Index);
			holder.moreIcon = (ImageView)convertView.findViewById(R.id.ImageView_More);
			convertView.setTag(holder);
		} else {
			holder = (SiteViewHolder)convertView.getTag();
		}
		
		// A gid of 0 marks an empty site. Its index is still shown 1-based.
		if (buildView.village.siteInfo[position].getGid() > 0) {
			holder.nameView.setText(buildView.account.getStringCache().buildingNames[buildView.village.siteInfo[position].getGid() - 1]);
			// When an upgrade is pending the level shows as "4->5".
			if (buildView.village.siteInfo[position].getLevel() == buildView.village.siteInfo[position].getUpgradeLevel()) {
				holder.levelView.setText(String.format("%d", buildView.village.siteInfo[position].getLevel()));
			} else {
				holder.levelView.setText(String.format("%d->%d", buildView.village.siteInfo[position].getLevel(),
					buildView.village.siteInfo[position].getUpgradeLevel()));
			}
			
			// Gids 1 to 4 get the wood, clay, iron and crop colours. Every other building gets the
			// dorf2 colour.
			if (buildView.village.siteInfo[position].getGid() == 1) {
				convertView.setBackgroundResource(R.color.wood);
			} else if (buildView.village.siteInfo[position].getGid() ==2) {
				convertView.setBackgroundResource(R.color.clay);
			} else if (buildView.village.siteInfo[position].getGid() ==3) {
				convertView.setBackgroundResource(R.color.iron);
			} else if (buildView.village.siteInfo[position].getGid() ==4) {
				convertView.setBackgroundResource(R.color.crop);
			} else {
				convertView.setBackgroundResource(R.color.dorf2);
			}
			
			holder.indexView.setText("" + (position + 1));
		} else {
			convertView.setBackgroundResource(R.color.dorf2_blank);
			
			holder.nameView.setText(buildView.account.getStringCache().emptySiteText);
			holder.levelView.setText("");
			holder.indexView.setText("" + (position + 1));
		}
		

		// State 1 hides the icon, 3 and 4 show upgrade, 5 shows mix and 2 shows demolish. Any
		// other state keeps the image the reused row already had.
		int state = buildView.village.getSiteUpgradeState( position + 1);
		if (state == 1) {
			holder.moreIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.moreIcon.setVisibility(View.VISIBLE);
			
			if (state == 3 || state == 4)
				holder.moreIcon.setImageResource(R.drawable.button_upgrade);
			else if (state == 5)
				holder.moreIcon.setImageResource(R.drawable.button_mix);
			else if (state == 2)
				holder.moreIcon.setImageResource(R.drawable.button_demolish);

		}

		return convertView;
	}
}
