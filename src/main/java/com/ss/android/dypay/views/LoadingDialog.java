/*
 * A Dialog built with a caller-chosen theme, exposing a public contentView field that this class
 * never assigns.
 */
package com.ss.android.dypay.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public final class LoadingDialog extends Dialog {
  public View contentView;

  public LoadingDialog(Context context, int theme) {
    super(context, theme);
  }
}
