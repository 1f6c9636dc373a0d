package com.taldavik.tb.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the server address as the account list stores it while it is typed: lower case, no spaces.
 */
class ServerTextWatcher implements TextWatcher {
	ServerTextWatcher(AccountEditDialog owner) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String server = s.toString().toLowerCase().replace(" ", "");
		if (!server.equals(s.toString()))
			s.replace(0, s.length(), server);
	}
}
