/*
 * Subclasses supply only handleUpdate. The watcher key is the activity's toString, so each
 * instance is registered and removed under its own key.
 */
package com.taldavik.tb.activity_base;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.taldavik.tb.alert.UpdateFlag;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.alert.ViewUpdater;

import java.util.ArrayList;

/**
 * The preference-screen twin of UpdateMgrActivity: registered with ViewUpdateManager for the
 * activity's lifetime, it passes updates to handleUpdate only while resumed.
 */
@SuppressWarnings("deprecation")
public abstract class UpdateMgrPreferenceActivity extends PreferenceActivity {
	private ViewUpdater updateListener = new PreferenceUpdateListener(this);

	protected abstract void handleUpdate(ArrayList<UpdateFlag> updateFlags);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The listener is registered before super.onCreate, so it is in place before the
		// preference screen is built.
		ViewUpdateManager.addWatcher(this.toString(), updateListener);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		ViewUpdateManager.removeWatcher(this.toString());
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		updateListener.setEnabled(false);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The listener is enabled before super.onResume.
		updateListener.setEnabled(true);
		super.onResume();
	}
}
