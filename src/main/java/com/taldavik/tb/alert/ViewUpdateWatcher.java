package com.taldavik.tb.alert;

/**
 * The key identifies the watcher; the updater may be replaced later under the same key.
 */
class ViewUpdateWatcher {
	public String key;
	public ViewUpdater updater;

	public ViewUpdateWatcher(String key, ViewUpdater updater) {
		this.key = key;
		this.updater = updater;
	}
}
