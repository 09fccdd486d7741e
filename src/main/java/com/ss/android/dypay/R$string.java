package com.ss.android.dypay;

/**
 * String resource IDs. Resolving them through Resources.getString gives text in the device locale.
 * The fields are mutable ints, so code always reads the current value.
 */
public final class R$string {
    public static int dypay_allow = 2131624308;
    public static int dypay_ask_permission_video_capture = 2131624309;
    public static int dypay_being_loaded = 2131624310;
    public static int dypay_cancel = 2131624311;
    public static int dypay_cancel_pay = 2131624312;
    public static int dypay_close_text = 2131624313;
    public static int dypay_continue = 2131624314;
    public static int dypay_deny = 2131624315;
    public static int dypay_download_with_browser = 2131624316;
    public static int dypay_dy_pay = 2131624317;
    public static int dypay_goto_dy_fail = 2131624318;
    public static int dypay_goto_dy_success = 2131624319;
    public static int dypay_not_repeat_the_order = 2131624320;
    public static int dypay_retain_title = 2131624321;
    public static int dypay_system_error = 2131624322;

    private R$string() {}
}
