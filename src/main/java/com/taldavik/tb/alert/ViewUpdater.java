package com.taldavik.tb.alert;

import java.util.ArrayList;

public abstract class ViewUpdater {
	private boolean enabled = true;
	private ArrayList<UpdateFlag> pendingFlags = new ArrayList<UpdateFlag>();

	/**
	 * Adds the caller's own UpdateFlag objects and skips any pair already pending.
	 */
	private void mergeFlags(ArrayList<UpdateFlag> flags) {
		for (UpdateFlag f2 : flags) {
			boolean dup = false;
			for (UpdateFlag f1 : this.pendingFlags) {
				if ((f1.flag == f2.flag) && (f1.clientId == f2.clientId)) {
					dup = true;
				}
			}
			if (!dup)
				this.pendingFlags.add(f2);
		}
	}

	public abstract void onUpdate(ArrayList<UpdateFlag> flags);

	public void setEnabled(boolean enabled) {
		// Pending flags are flushed before the state changes, even when disabling. Flags held
		// while disabled are therefore delivered on any call.
		if (this.pendingFlags.size() != 0) {
			onUpdate(this.pendingFlags);
			this.pendingFlags.clear();
		}
		this.enabled = enabled;
	}

	/**
	 * While disabled, flags pile up and false is returned. onUpdate receives the internal list,
	 * which is cleared straight after, so keep a copy if it is needed later.
	 */
	public boolean dispatchIfEnabled(ArrayList<UpdateFlag> flags) {
		mergeFlags(flags);
		if (this.enabled) {
			onUpdate(this.pendingFlags);
			this.pendingFlags.clear();
			return true;
		}
		return false;

	}
}
