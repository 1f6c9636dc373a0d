/*
 * Holds a menu entry's label, click listener and optional icon for the quick bar popup. The label
 * is either used as given or looked up from a string resource through the shared context.
 */
package com.taldavik.popup;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.taldavik.tb.datahandler.TravianInfo;

public class MenuItem {
	private String text;
	private View.OnClickListener listener;
	private Drawable drawable;
	
	public MenuItem(int resId, View.OnClickListener listener) {
		super();
		this.text = TravianInfo.getContext().getResources().getString(resId);
		this.listener = listener;
	}

	public MenuItem(String text, View.OnClickListener listener) {
		super();
		this.text = text;
		this.listener = listener;
	}
	
	public Drawable getDrawable() {
		return drawable;
	}

	public String getText() {
		return text;
	}

	public View.OnClickListener getListener() {
		return listener;
	}
	

}
