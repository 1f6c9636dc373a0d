/*
 * Shows, in a list, the villages with incoming attacks. A tap on a row opens that village's attack
 * details, keyed by the village id the adapter reports as the row id.
 */
package com.taldavik.tb.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taldavik.tb.R;

public class AttackListView extends LinearLayout
{
	/**
	 * The adapter is public so other code can call its notifyDataSetChanged, which re-filters the
	 * villages before the list redraws.
	 */
	public AttackVillageAdapter adapter = null;
	/**
	 * The item click listener reads this context when a row is tapped, so it must be set before
	 * any click.
	 */
	Context context = null;
	
	public AttackListView(Context context)
	{
		super(context);
		this.context = context;
		View listView = inflate(context, R.layout.view_list, null);
		addView(listView);

		ListView listViewMain = (ListView) this.findViewById(R.id.listView01);
		adapter = new AttackVillageAdapter(this);
		listViewMain.setAdapter(adapter);
		listViewMain.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * Field initializers run right after super(context) and before the rest of the constructor, so
	 * this listener already exists when the constructor registers it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AttackItemClickListener(this);
}
