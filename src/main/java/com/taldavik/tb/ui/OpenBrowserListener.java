/*
 * Opens WebViewActivity from the profile panel's browser button, with no extras; the panel hides
 * that button when it is created.
 */
package com.taldavik.tb.ui;

import android.content.Intent;
import android.view.View;

import com.taldavik.tb.account.WebViewActivity;

class OpenBrowserListener implements View.OnClickListener{
	final ProfilePanel panel;
	
	OpenBrowserListener(final ProfilePanel panel){
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent(panel.context, WebViewActivity.class);
		panel.context.startActivity(i);
	}

}
