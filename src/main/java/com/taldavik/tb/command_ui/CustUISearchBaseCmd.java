/*
 * Abstract subclass of CustUICmd that declares no members of its own.
 */
package com.taldavik.tb.command_ui;

public abstract class CustUISearchBaseCmd extends CustUICmd {

}
