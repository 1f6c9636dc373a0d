/*
 * Dismisses the owning popup when a touch lands outside it and consumes that event; other touches
 * return false and pass on.
 */
package com.taldavik.popup;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
  final QuickBarPopup owner;

  PopupTouchListener(QuickBarPopup menu) {
    this.owner = menu;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_OUTSIDE){
    	owner.dismiss();
      return true;
    }
    return false;
  }
}
