/*
 * Stores the login details and server of one account, with an id taken from the creation time in
 * seconds and a server URL built by prefixing http.
 */
package com.taldavik.tb.datahandler;

public class Account {
	public int id;
	public String name;
	public String password;
	public String server;
	public int tribe = 0;
	public boolean bWork = false;
	public transient AccountInfo accountInfo = null;

	public Account() {
		id = (int) (System.currentTimeMillis() / 1000);
	}

	public String getServerUrl() {
		return "http://" + server;
	}
}
