/*
 * Runnable that shows a short toast telling the user not to repeat the order, with the text taken
 * from the activity's resources.
 */
package com.ss.android.dypay.core;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.ss.android.dypay.R;

/**
 * A toast must be shown on a thread with a Looper.
 */
public final class RepeatOrderToast implements Runnable {
    public final Activity activity;

    public RepeatOrderToast(Activity activity) {
        this.activity = activity;
    }

    @Override 
    public final void run() {
        // The activity serves as the context for both the string lookup and the toast.
        Context context = this.activity;
        Toast.makeText(context, context.getResources().getString(R.string.dypay_not_repeat_the_order), Toast.LENGTH_SHORT).show();
    }
}
