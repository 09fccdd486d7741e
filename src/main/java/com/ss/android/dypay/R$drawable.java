package com.ss.android.dypay;

/**
 * Drawable resource IDs. Always reference these fields, not the numbers.
 */
public final class R$drawable {
    public static int dypay_bg_dialog = 2131165470;
    public static int dypay_bg_guide_overlay = 2131165471;
    public static int dypay_bg_loading_view = 2131165472;
    public static int dypay_icon_guide_overlay_logo = 2131165473;
    public static int dypay_icon_loading_circle = 2131165474;
    public static int dypay_icon_titlebar_left_arrow = 2131165475;

    private R$drawable() {}
}
