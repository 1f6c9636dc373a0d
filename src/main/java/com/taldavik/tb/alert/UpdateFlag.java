/*
 * Holds one pending update as a flag value and a client id; ViewUpdateManager and ViewUpdater
 * treat two flags as equal only when both fields match.
 */
package com.taldavik.tb.alert;

public class UpdateFlag {
	public int flag;
	public int clientId;

	public UpdateFlag(int flag, int clientId) {
		this.flag = flag;
		this.clientId = clientId;
	}
}
