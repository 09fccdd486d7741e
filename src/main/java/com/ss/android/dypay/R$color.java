package com.ss.android.dypay;

/**
 * Color resource IDs. The fields are not final, so their values are read at run time instead of
 * being copied into calling code.
 */
public final class R$color {
    public static int dypay_black_161823 = 2131034278;
    public static int dypay_black_161823_opacity_10 = 2131034279;
    public static int dypay_black_161823_opacity_75 = 2131034280;
    public static int dypay_blue_04498D = 2131034281;
    public static int dypay_guide_desc = 2131034282;
    public static int dypay_guide_overlay_bg = 2131034283;
    public static int dypay_guide_title = 2131034284;
    public static int dypay_red_fe2c55 = 2131034285;

    private R$color() {}
}
