package com.taldavik.tb.extension;

import android.app.Dialog;
import android.content.Context;

/**
 * Plain Dialog with a theme argument; DialogBuilder creates it with R.style.Dialog.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}
}
