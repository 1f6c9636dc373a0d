/*
 * Receives the text entered in a CommonEditDialog when it is confirmed.
 */
package com.taldavik.tb.dialog;

public interface ResultCallback {
    public void onResult(String text);
}
