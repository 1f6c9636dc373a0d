/*
 * Base layout for the building screens. At construction it takes the current account and registers
 * a ViewDataListener with ViewUpdateManager under the subclass's class name. Update flags then
 * reach the subclass through onDataChanged, and setActive turns that delivery on or off.
 */
package com.taldavik.tb.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavik.tb.alert.UpdateFlag;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.alert.ViewUpdater;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;

import java.util.ArrayList;

public abstract class BaseBuildingView extends LinearLayout {
	protected AccountInfo account = null;
	private ViewUpdater dataListener = new ViewDataListener(this);
	
	public BaseBuildingView(Context context)
	{
		super(context);
		this.account = TravianInfo.getCurrentAccountInfo();
		ViewUpdateManager.addWatcher(this.getClass().toString(), dataListener);
	}
	
	/**
	 * Writes the value after a colon prefix, so 12 shows as ": 12"; the view id must exist in the
	 * inflated layout.
	 */
	protected void setTextViewText(int viewId, int value)
	{
		String s=": "+value;
		TextView tv=(TextView)findViewById(viewId);
		tv.setText(s);
	}
	
	protected void setLabelText(int viewId, String value)
	{
		String s=": "+value;
		TextView tv=(TextView)findViewById(viewId);
		tv.setText(s);
	}
	
	/**
	 * Receives the flag batches passed on by ViewDataListener; subclasses pick out the flags that
	 * concern them.
	 */
	protected abstract void onDataChanged(ArrayList<UpdateFlag> flags);

	public void setActive(boolean active) {
		dataListener.setEnabled(active);
	}
}
