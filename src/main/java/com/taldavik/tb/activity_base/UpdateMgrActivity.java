package com.taldavik.tb.activity_base;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.taldavik.tb.TravianToolApp;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.alert.UpdateFlag;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.alert.ViewUpdater;

import java.util.ArrayList;

/**
 * Registers with ViewUpdateManager for this activity's whole lifetime and passes updates to
 * loadItems only while it is resumed.
 */
public abstract class UpdateMgrActivity extends Activity {
	TravianInfo travianInfo = null;
	private ViewUpdater updateListener = new UpdateMgrListener(this);

	protected abstract void loadItems(ArrayList<UpdateFlag> updateFlags);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so subclasses can use travianInfo and get updates during
		// their own setup.
		travianInfo = TravianInfo.getInstance();
		// The watcher is keyed by this instance, so two live instances of one class each keep
		// their own.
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
		// Updates are switched off while paused; on resume they are turned on again.
		updateListener.setEnabled(false);
		super.onPause();
	}

	@Override
	protected void onResume() {
		updateListener.setEnabled(true);
		super.onResume();
	}

	@Override
	protected void onStart() {
		Tracker t = ((TravianToolApp) getApplication()).getTracker();
		t.setScreenName(getClass().getName());
		t.send(new HitBuilders.ScreenViewBuilder().build());
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
