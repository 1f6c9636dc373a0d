/*
 * Activity that sets the custom dialog theme before super.onCreate, so the window is built with
 * it.
 */
package com.taldavik.wxlib;

import android.app.Activity;
import android.os.Bundle;

import com.taldavik.resource.StyleIds;

public class DialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(StyleIds.Theme_CustomDialog);
		super.onCreate(savedInstanceState);
	}

}
