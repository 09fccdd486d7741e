/*
 * Consumes every Back key event whose repeat count is zero; held-key repeats and all other keys
 * pass through unconsumed.
 */
package com.ss.android.dypay.views;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
  }
}
