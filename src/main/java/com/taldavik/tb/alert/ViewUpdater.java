/*
 * Base for a view's update callback that buffers flags while disabled and delivers them through
 * onUpdate while enabled, skipping duplicate (flag, clientId) pairs.
 */
package com.taldavik.tb.alert;

import java.util.ArrayList;

public abstract class ViewUpdater {
	private boolean enabled = true;
	private ArrayList<UpdateFlag> pendingFlags = new ArrayList<UpdateFlag>();

	private void mergeFlags(ArrayList<UpdateFlag> flags) {
		for (UpdateFlag added : flags) {
			boolean dup = false;
			for (UpdateFlag pending : this.pendingFlags) {
				if ((pending.flag == added.flag) && (pending.clientId == added.clientId)) {
					dup = true;
				}
			}
			if (!dup)
				this.pendingFlags.add(added);
		}
	}

	public abstract void onUpdate(ArrayList<UpdateFlag> flags);

	public void setEnabled(boolean enabled) {
		// Buffered flags are flushed before the state changes, even when the updater is being
		// disabled.
		if (this.pendingFlags.size() != 0) {
			onUpdate(this.pendingFlags);
			this.pendingFlags.clear();
		}
		this.enabled = enabled;
	}

	public boolean dispatchIfEnabled(ArrayList<UpdateFlag> flags) {
		mergeFlags(flags);
		if (this.enabled) {
			// onUpdate receives the internal list, which is cleared right after it returns, so an
			// implementation that keeps the flags must copy them.
			onUpdate(this.pendingFlags);
			this.pendingFlags.clear();
			return true;
		}
		return false;

	}
}
