/*
 * Keeps a static list of pending update flags and a list of watchers that are unique by key.
 * addFlag queues flags; the poll thread started by startPolling signals the handler, and
 * notifyWatchers then hands the whole pending list to every watcher's updater and empties it.
 * hasMatchingFlag lets an updater test the list it was given.
 */
package com.taldavik.tb.alert;

import com.taldavik.tb.helpers.AppUtils;

import java.util.ArrayList;

public class ViewUpdateManager {
	static ArrayList<UpdateFlag> pendingFlags = new ArrayList<UpdateFlag>();
	private static ArrayList<ViewUpdateWatcher> watchers = new ArrayList<ViewUpdateWatcher>();

	static void notifyWatchers() {
		for (ViewUpdateWatcher watcher : watchers) {
			// Each updater merges the list into its own buffer first, so clearing pendingFlags
			// afterwards does not lose flags meant for disabled watchers.
			if (watcher.updater.dispatchIfEnabled(pendingFlags))
				AppUtils.logMessage(null, "?Can Update view:" + watcher.key);

		}
		pendingFlags.clear();
	}

	public static boolean hasMatchingFlag(ArrayList<UpdateFlag> flags, int flag,
			int clientId) {
		for (UpdateFlag f : flags) {

			// A clientId of -1 matches any client; e.g. flag 5 with clientId -1 matches a pending
			// (5, 7).
			if ((f.flag == flag && (f.clientId == clientId || clientId == -1))) {
				AppUtils.logMessage(null, "Do Update view: flag "
						+ flag + ", ClientId: " + clientId);
				return true;
			}

		}
		return false;
	}

	public static void addWatcher(String key, ViewUpdater updater) {
		// A key that is already registered gets its updater replaced instead of a second entry.
		for (ViewUpdateWatcher watcher : watchers) {
			if (watcher.key.equals(key)) {
				watcher.updater = updater;
				return;
			}
		}
		watchers.add(new ViewUpdateWatcher(key, updater));
	}

	public static synchronized void removeWatcher(String key) {
		// Walking backwards keeps each removal from shifting entries not yet visited, so every
		// watcher with this key is removed.
		for (int i = watchers.size() - 1; i >= 0; i--) {
			if (watchers.get(i).key.equals(key))
				watchers.remove(i);
		}
	}

	public static void addFlag(int flag, int clientId) {

		// A (flag, clientId) pair that is already queued is not added again.
		for (UpdateFlag updateFlag : pendingFlags) {
			if (updateFlag.flag == flag && updateFlag.clientId == clientId)
				return;
		}
		pendingFlags.add(new UpdateFlag(flag, clientId));
	}

	public static void startPolling() {
		ViewUpdateHandler handler = new ViewUpdateHandler();
		new UpdatePollThread(handler).start();
	}
}
