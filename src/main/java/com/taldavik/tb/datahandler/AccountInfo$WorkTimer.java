package com.taldavik.tb.datahandler;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The Class WorkTimer.
 */
public class AccountInfo$WorkTimer extends Timer {

    /** The task. */
    TimerTask task = null;

    /** The account id. */
    int accountId = 0;
    final AccountInfo owner;

    /**
     * Instantiates a new work timer.
     *
     * @param id the id
     */
    public AccountInfo$WorkTimer(AccountInfo owner, int id) {
        super();
		this.owner = owner;
        accountId = id;
        // The task only posts a message, so onTick() runs on the handler's thread.
        task = new WorkTimerTask(this, owner);
    }

    /**
     * Start.
     */
    public void start() {
        // First run after 3000 ms, then every 300 ms at a fixed rate. Late runs fire back to back
        // to catch up.
        scheduleAtFixedRate(task, 3000, 300);
    }

    /* (non-Javadoc)
     * @see java.util.Timer#scheduleAtFixedRate(java.util.TimerTask, java.util.Date, long)
     */
    @Override
    public void scheduleAtFixedRate(TimerTask task, Date firstTime, long period) {
        super.scheduleAtFixedRate(task, firstTime, period);
    }

}
