/*
 * Abstract UI command; execute receives the PageHandler that gets its result.
 */
package com.taldavik.tb.command_ui;

import com.taldavik.tb.action.PageHandler;

public abstract class CustUICmd {
    public abstract boolean execute(PageHandler resultListener);
}
