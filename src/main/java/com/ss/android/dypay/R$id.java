package com.ss.android.dypay;

/**
 * View IDs used to find views inside the layouts. Build tools assign the numbers, and they can
 * change between builds. Always use the fields, never literal values.
 */
public final class R$id {
    public static int dy_brand_loading_std_view = 2131231160;
    public static int dy_brand_loading_view_root_layout = 2131231161;
    public static int dy_pay_back_view = 2131231162;
    public static int dy_pay_dialog_title = 2131231163;
    public static int dy_pay_iv_loading = 2131231164;
    public static int dy_pay_loading_view = 2131231165;
    public static int dy_pay_op_cancel = 2131231166;
    public static int dy_pay_op_confirm = 2131231167;
    public static int dy_pay_op_middle_divider = 2131231168;
    public static int dy_pay_op_top_divider = 2131231169;
    public static int dy_pay_titlebar_layout = 2131231170;
    public static int dy_pay_webview = 2131231171;
    public static int dy_pay_webview_title_bar = 2131231172;
    public static int dypay_entrance_root = 2131231173;
    public static int dypay_guide_desc = 2131231174;
    public static int dypay_guide_icon = 2131231175;
    public static int dypay_guide_overlay = 2131231176;
    public static int dypay_guide_title = 2131231177;

    /**
     * The private constructor stops other classes from creating instances.
     */
    private R$id() {}
}
