/*
 * Opens the adventure screen: tapping the view this listener is attached to starts the adventure
 * activity from the stored context. The hero view is kept but not read.
 */
package com.taldavik.tb.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taldavik.tb.activity.AdventureActivity;

class AdventureClickListener implements View.OnClickListener {
	final HeroView heroView;
	final Context context;

	AdventureClickListener(HeroView heroView, Context context) {
		this.heroView = heroView;
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(context, AdventureActivity.class);
		context.startActivity(intent);
	}
}
