/*
 * Links ViewUpdateManager to a building view: each flag list given to onUpdate goes straight to
 * the view's onDataChanged.
 */
package com.taldavik.tb.ui;

import com.taldavik.tb.alert.UpdateFlag;
import com.taldavik.tb.alert.ViewUpdater;

import java.util.ArrayList;

class ViewDataListener extends ViewUpdater {
	final BaseBuildingView view;
	
	ViewDataListener(BaseBuildingView view)
	{
		this.view = view;
	}
	@Override
	public void onUpdate(ArrayList<UpdateFlag> flags)
	{
		view.onDataChanged(flags);
	}
}
