/*
 * Receives the zero-based position and text of the entry chosen in a ListDialog.
 */
package com.taldavik.tb.dialog;

public interface ItemCallback {
    public void onItemSelected(int index, String text);
}
