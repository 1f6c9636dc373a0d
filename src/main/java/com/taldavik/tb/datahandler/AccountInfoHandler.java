package com.taldavik.tb.datahandler;

import android.os.Handler;
import android.os.Message;

class AccountInfoHandler extends Handler {
    final AccountInfo owner;

	AccountInfoHandler(AccountInfo owner) {
		super();
        this.owner = owner;
	}

	@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
        // The message content is ignored; every tick runs onTick() for the owning account.
        owner.onTick(); // Update the account operations, it is time consuming
		}

	}
