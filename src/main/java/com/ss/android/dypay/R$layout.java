package com.ss.android.dypay;

/**
 * Layout resource IDs, passed to setContentView or an inflater. Do not hard-code them.
 */
public final class R$layout {
    public static int dypay_activity_entrance_layout = 2131427439;
    public static int dypay_activity_h5_layout = 2131427440;
    public static int dypay_dialog_layout = 2131427441;
    public static int dypay_loading_view_std_layout = 2131427442;
    public static int dypay_view_guide_overlay = 2131427443;
    public static int dypay_view_standard_titlebar_layout = 2131427444;

    private R$layout() {}
}
