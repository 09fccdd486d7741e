package com.ss.android.dypay;

/**
 * Style and theme resource IDs, used for activities and dialogs.
 */
public final class R$style {
    public static int Dy_Pay_Dialog_Without_Layer = 2131689680;
    public static int Theme_DyPay = 2131689870;
    public static int Theme_DyPay_Entrance_OpaqueCompat = 2131689871;
    public static int Theme_DyPay_Translucent = 2131689872;

    private R$style() {}
}
