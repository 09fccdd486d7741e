package com.ss.android.dypay;

public final class R {
    private R() {
    }

    /**
     * Color resource IDs. The fields are not final, so their values are read at run time instead of
     * being copied into calling code.
     */
    public static final class color {
        public static int dypay_black_161823 = 2131034278;
        public static int dypay_black_161823_opacity_10 = 2131034279;
        public static int dypay_black_161823_opacity_75 = 2131034280;
        public static int dypay_blue_04498D = 2131034281;
        public static int dypay_guide_desc = 2131034282;
        public static int dypay_guide_overlay_bg = 2131034283;
        public static int dypay_guide_title = 2131034284;
        public static int dypay_red_fe2c55 = 2131034285;

        private color() {}
    }

    /**
     * Drawable resource IDs. Always reference these fields, not the numbers.
     */
    public static final class drawable {
        public static int dypay_bg_dialog = 2131165470;
        public static int dypay_bg_guide_overlay = 2131165471;
        public static int dypay_bg_loading_view = 2131165472;
        public static int dypay_icon_guide_overlay_logo = 2131165473;
        public static int dypay_icon_loading_circle = 2131165474;
        public static int dypay_icon_titlebar_left_arrow = 2131165475;

        private drawable() {}
    }

    /**
     * View IDs used to find views inside the layouts. Build tools assign the numbers, and they can
     * change between builds. Always use the fields, never literal values.
     */
    public static final class id {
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

        private id() {}
    }

    /**
     * Layout resource IDs, passed to setContentView or an inflater. Do not hard-code them.
     */
    public static final class layout {
        public static int dypay_activity_entrance_layout = 2131427439;
        public static int dypay_activity_h5_layout = 2131427440;
        public static int dypay_dialog_layout = 2131427441;
        public static int dypay_loading_view_std_layout = 2131427442;
        public static int dypay_view_guide_overlay = 2131427443;
        public static int dypay_view_standard_titlebar_layout = 2131427444;

        private layout() {}
    }

    /**
     * String resource IDs. Resolving them through Resources.getString gives text in the device locale.
     * The fields are mutable ints, so code always reads the current value.
     */
    public static final class string {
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

        private string() {}
    }

    /**
     * Style and theme resource IDs, used for activities and dialogs.
     */
    public static final class style {
        public static int Dy_Pay_Dialog_Without_Layer = 2131689680;
        public static int Theme_DyPay = 2131689870;
        public static int Theme_DyPay_Entrance_OpaqueCompat = 2131689871;
        public static int Theme_DyPay_Translucent = 2131689872;

        private style() {}
    }
}
