/*
 * Abstract activity base that defines only a zero initial-state constant.
 */
package com.ss.android.dypay.activity;

public abstract class PayActivityBase extends BaseActivity {
    public static final int INITIAL_STATE = 0;
}
