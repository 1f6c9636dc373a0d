/*
 * Keeps a list of open activities with the newest at index 0 and lazily builds the analytics
 * tracker. On create it sets TravianInfo's context and starts TravianService.
 */
package com.taldavik.tb;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.taldavik.tb.datahandler.TravianInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Global context of the travian tool
 */
public class TravianToolApp extends Application {
	private List<Activity> activities = new ArrayList<Activity>();
	private Tracker tracker;
	
	public Activity getTopActivity() {
		if (activities.size() == 0)
			return null;
		return activities.get(0);
	}
	
	public void pushActivity(Activity activity) {
		// Inserting at index 0 makes getTopActivity return the latest pushed activity.
		activities.add(0, activity);
	}
	
	public void finishActivitiesExcept(String nameFragment) {
		// Walks backward so that removing an entry does not skip the next one; activities whose
		// class name contains the fragment stay.
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity activity = activities.get(i);
			if (!activity.getClass().getName().contains(nameFragment)) {
				activity.finish();
				activities.remove(activity);
			}
		}
	}

    /**
     * Lazily creates the analytics tracker.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
        	GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        	tracker = analytics.newTracker(R.xml.global_tracker);
        }
        
        return tracker;
    }	
	
	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}
	
	@Override
	public void onCreate() {
		TravianInfo.setContext(this);
		startService(new Intent(this, TravianService.class));
		super.onCreate();
	}
	
	@Override
	public void onTerminate() {
		// Finishes every tracked activity, then ends the whole process with System.exit(0).
		super.onTerminate();
		for (Activity activity : activities) {
			activity.finish();
		}
		System.exit(0);
	}
}
