package com.taldavik.tb.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldavik.tb.activity.AttackDetailActivity;

class AttackItemClickListener implements AdapterView.OnItemClickListener {
	final AttackListView listView;

	AttackItemClickListener(AttackListView attackListView) {
		this.listView = attackListView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(listView.context, AttackDetailActivity.class);
		// id is the adapter's item id, which is the village id. It goes in as a long, so the
		// reader must fetch a long.
		intent.putExtra("tag.VillageId", id);
		listView.context.startActivity(intent);
	}
}
