/*
 * On each timer period, posts an empty message with the account id to the account's handler, which
 * then runs onTick.
 */
package com.taldavik.tb.datahandler;

import java.util.TimerTask;

class WorkTimerTask extends TimerTask {
	final AccountInfo.WorkTimer timer;
	final AccountInfo owner;
	
	WorkTimerTask(AccountInfo.WorkTimer timer, AccountInfo owner) {
		this.timer = timer;
		this.owner = owner;
	}
	
    @Override
    public void run() {
        timer.owner.handler.sendEmptyMessage(timer.accountId);
    }
}
