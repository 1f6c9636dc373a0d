/*
 * Background loop that wakes every 300 ms and sends message 1 to the handler once the pending flag
 * list is non-empty and has kept the same size over two consecutive checks.
 */
package com.taldavik.tb.alert;

import android.os.Handler;

final class UpdatePollThread extends Thread {
	final Handler handler;

	UpdatePollThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		int lastSize = 0;
		while (true) {
			try {
				sleep(300);
				// Notify only once the pending list has stopped growing
				if (lastSize != ViewUpdateManager.pendingFlags.size()
						|| ViewUpdateManager.pendingFlags.size() == 0) {
					lastSize = ViewUpdateManager.pendingFlags.size();
				} else {
					// Resetting to 0 means the list must stay unchanged for another full interval
					// before the next message; e.g. sizes 2, 3, 3 send on the third tick.
					lastSize = 0;
					this.handler.sendEmptyMessage(1);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
