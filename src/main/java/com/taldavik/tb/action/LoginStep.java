/*
 * Logs an account in by filling and submitting the login form with a script. The first page,
 * login.php, queues a check script. The next page logs its reply unless it reports success.
 * Redirect links to dorf1.php are followed. On dorf1.php the page is searched for error text: none
 * sets the account as logged in and raises flag 2. An error is shown as a toast and logged, and
 * the account is paused.
 */
package com.taldavik.tb.action;

import android.widget.Toast;

import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;

/**
 *
 * 登录步骤
 * 
 *         参数：登录名,密码
 */
public class LoginStep extends StepTask {
	private String loginName = null;
	private String errMsg = null;
	/**
	 * Counts pages: 1 after login.php, 2 after the check reply has been logged once.
	 */
	int tries = 0;

	public LoginStep(AccountInfo account, String player, String password) {
		super(account, "/login.php",
				"javascript:document.getElementById('lowRes').checked = 0;"
						+ "document.getElementsByName('name')[0].value = '"
						+ escapeJs(player) + "';"
						+ "document.getElementsByName('password')[0].value = '"
						+ escapeJs(password) + "';" + "document.getElementById('s1').click();", null,
				String.format(TravianInfo.getInstance().stringCache.strings[8],
						player));
		this.loginName = player;
		this.errMsg = null;
		// Installs a page handler whose callbacks do nothing.
		this.setCallback(new NoOpPageHandler(this));
	}

	// 转义单引号和反斜杠，避免登录名或密码破坏脚本
	private static String escapeJs(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first, so the ones added before quotes are not doubled again.
		// For example, a\b'c becomes a\\b\'c.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	@Override
	public void onPageLoaded(String url, String response) {
		if (url.endsWith("login.php")) {
			this.addCurrentStep(TravianInfo.getInstance().javascripts
					.get("login_check"));
			tries++;
		} else if (tries == 1) {
			tries++;
			if (!response.contains("js:success")) {
				account.addLog(response);
			}
		}

		// The longer "?ok=1" form is tested first because "?ok" matches it too. The else keeps the
		// step from being queued twice.
		if (response.contains("dorf1.php?ok=1")) {
			this.getQueue().current()
					.addStep("/dorf1.php?ok=1", true);
		} else if (response.contains("dorf1.php?ok")) {
			this.getQueue().current()
					.addStep("/dorf1.php?ok", true);
		}

		if (url.endsWith("dorf1.php")) {
			// The text runs from the first '>' after the error class to the next '<'.
			int pos = response.indexOf("class=\"error LTR");
			if (pos != -1) {
				String msg = response.substring(
						response.indexOf(">", pos) + 1,
						response.indexOf("<", pos)).trim();
				if (msg.length() > 1) {
					this.errMsg = msg;
				} else {
					// Text of one character or less is treated as empty. The search skips past
					// this match and tries a second error element, then a captcha error element.
					pos += 10;
					pos = response.indexOf("class=\"error LTR", pos);
					if (pos != -1) {
						msg = response.substring(
								response.indexOf(">", pos) + 1,
								response.indexOf("<", pos)).trim();
						if (msg.length() > 1) {
							this.errMsg = msg;
						} else {
							pos += 10;
							pos = response.indexOf("class=\"captcha", pos); // 验证码错误
							if (pos != -1) {
								msg = response.substring(
										response.indexOf(">", pos) + 1,
										response.indexOf("<", pos)).trim();
								if (msg.length() > 1) {
									this.errMsg = msg;
								}
							}
						}
					}
				}
			}

			// Login counts as successful only when none of the three searches found text longer
			// than one character.
			if (this.errMsg == null) {
				this.account.bLogin = true;
				this.account.addLog(String.format(
						TravianInfo.getInstance().stringCache.strings[11], loginName));
				ViewUpdateManager.addFlag(2, 0);
			} else {
				Toast.makeText(TravianInfo.getContext(), this.errMsg,
						Toast.LENGTH_LONG).show();
				this.account.addLog(this.errMsg);
				this.account.bPause = true;
			}
		}
		super.onPageLoaded(url, response);
	}
}
