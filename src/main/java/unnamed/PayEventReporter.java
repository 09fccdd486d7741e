package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.dypay.api.IDyPayEventCallback;
import com.ss.android.dypay.base.PaymentSession;
import com.ss.android.dypay.base.ToBAppLogImpl;
import com.ss.android.dypay.miniapplog.DyPayUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class PayEventReporter {

    public static JSONObject appAvailability;
    public static final String romVersion = DyPayUtils.getRomVersion();

    /**
     * Builds the availability snapshot that fillCommonParams merges into every event. A null
     * context keeps the previous snapshot. Each package's keys get their own prefix, so key "x"
     * from the lite package becomes "dy_lite_pkg_x" and cannot collide with the other packages.
     */
    public static void collectAppAvailability(Context context) {
        if (context == null) {
            return;
        }
        JSONObject jSONObject = new JSONObject();
        Boolean openAwemeForPay = DyPayUtils.openAwemeForPay(context, "dypay://aweme");
        try {
            // JSONObject.put can throw, for example on a non-finite number. Each put is wrapped so
            // one bad value does not drop the remaining keys.
            jSONObject.put("dy_available", openAwemeForPay);
        } catch (Exception unused) {
        }
        Boolean canLaunchPayApp3 = DyPayUtils.canLaunchPayApp(context, "com.ss.android.ugc.aweme.lite", "ttcjpay://dypay/awemelite", null);
        try {
            jSONObject.put("dy_lite_available", canLaunchPayApp3);
        } catch (Exception unused2) {
        }
        Boolean canLaunchPayApp4 = DyPayUtils.canLaunchPayApp(context, "com.ss.android.ugc.live", "dypay8663://dypay/cashier", null);
        try {
            jSONObject.put("dy_hotsoon_available", canLaunchPayApp4);
        } catch (Exception unused3) {
        }
        JSONObject getAppInfoJson2 = DyPayUtils.getAppInfoJson(context, "com.ss.android.ugc.aweme");
        if (getAppInfoJson2 != null) {
            Iterator<String> iterator = getAppInfoJson2.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                String concat = StringFormatter.concat("dy_pkg_", next);
                Object opt = getAppInfoJson2.opt(next);
                try {
                    jSONObject.put(concat, opt);
                } catch (Exception unused4) {
                }
            }
        }
        JSONObject getAppInfoJson = DyPayUtils.getAppInfoJson(context, "com.ss.android.ugc.aweme.lite");
        if (getAppInfoJson != null) {
            Iterator<String> iterator2 = getAppInfoJson.keys();
            while (iterator2.hasNext()) {
                String next2 = iterator2.next();
                String concat2 = StringFormatter.concat("dy_lite_pkg_", next2);
                Object opt2 = getAppInfoJson.opt(next2);
                try {
                    jSONObject.put(concat2, opt2);
                } catch (Exception unused5) {
                }
            }
        }
        JSONObject getAppInfoJson3 = DyPayUtils.getAppInfoJson(context, "com.ss.android.ugc.live");
        if (getAppInfoJson3 != null) {
            Iterator<String> iterator3 = getAppInfoJson3.keys();
            while (iterator3.hasNext()) {
                String next3 = iterator3.next();
                String concat3 = StringFormatter.concat("dy_hotsoon_pkg_", next3);
                Object opt3 = getAppInfoJson3.opt(next3);
                try {
                    jSONObject.put(concat3, opt3);
                } catch (Exception unused6) {
                }
            }
        }
        // Published only after every key has been filled in.
        appAvailability = jSONObject;
    }

    /**
     * Later puts overwrite earlier ones with the same key. Session fields come first, then
     * bizParams, then extraParams, then the fixed SDK fields, and the availability keys come last
     * and win. A null session writes only the global fields.
     */
    public static void fillCommonParams(PaymentSession paymentSession, JSONObject jSONObject) {
        Integer aid = null;
        if (paymentSession != null) {
            String appId = paymentSession.appId;
            String merchantId = paymentSession.merchantId;
            try {
                // A null value makes put remove the key, so a missing merchant or app id is simply
                // absent.
                jSONObject.put("merchant_id", merchantId);
            } catch (Exception unused) {
            }
            try {
                jSONObject.put("app_id", appId);
            } catch (Exception unused2) {
            }
            try {
                jSONObject.put("cj_source", "outer_pay");
            } catch (Exception unused3) {
            }
            String sessionId = paymentSession.sessionId;
            try {
                jSONObject.put("client_session_id", sessionId);
            } catch (Exception unused4) {
            }
            Long baseTime = paymentSession.baseTime;
            try {
                jSONObject.put("client_base_time", baseTime);
            } catch (Exception unused5) {
            }
            SharedPreferences preferences = DyPayStore.preferences;
            LoginOption bizConfig = DyPayStore.loginOptionFor(appId, merchantId);
            String bizTag = bizConfig != null ? bizConfig.bizTag() : null;
            try {
                jSONObject.put("cj_biz_tag", bizTag);
            } catch (Exception unused6) {
            }
            for (Map.Entry entry : (Set<Map.Entry>) (Set) paymentSession.bizParams.entrySet()) {
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                // Null keys are skipped because put throws on a null name.
                if (key != null) {
                    try {
                        jSONObject.put(key, value);
                    } catch (Exception unused7) {
                    }
                }
            }
            for (Map.Entry entry : (Set<Map.Entry>) (Set) paymentSession.extraParams.entrySet()) {
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                if (key != null) {
                    try {
                        jSONObject.put(key, value);
                    } catch (Exception unused8) {
                    }
                }
            }
        }
        String outerAid = DyPayUtils.outerAid;
        try {
            jSONObject.put("outer_aid", outerAid);
        } catch (Exception unused9) {
        }
        try {
            jSONObject.put("os_name", "android");
        } catch (Exception unused10) {
        }
        try {
            jSONObject.put("app_platform", "native");
        } catch (Exception unused11) {
        }
        try {
            jSONObject.put("sdk_verison", "1.1.0.10");
        } catch (Exception unused12) {
        }
        try {
            jSONObject.put("params_for_special", "tppp");
        } catch (Exception unused13) {
        }
        Integer isChaselight = 1;
        try {
            jSONObject.put("is_chaselight", isChaselight);
        } catch (Exception unused14) {
        }
        String aidText = DyPayUtils.outerAid;
        // Examples: "1128" becomes 1128, while blank or non-numeric text stays null. A null aid
        // removes the key, even one set by bizParams.
        if (aidText != null) {
            if (StringsKt.isBlank(aidText)) {
                aidText = null;
            }
            if (aidText != null) {
                aid = StringsKt.toIntOrNull(aidText);
            }
        }
        try {
            jSONObject.put("aid", aid);
        } catch (Exception unused15) {
        }
        String rom = romVersion;
        try {
            jSONObject.put("rom_version", rom);
        } catch (Exception unused16) {
        }
        JSONObject availability = appAvailability;
        if (availability != null) {
            Iterator<String> iterator = availability.keys();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object opt = availability.opt(key);
                    if (key != null) {
                        try {
                            jSONObject.put(key, opt);
                        } catch (Exception unused17) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Always reported under the global session.
     */
    public static void reportException(String str) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("msg", str);
        } catch (Exception unused) {
        }
        sendEvent(PaymentSession.current, "out_wallet_rd_dy_pay_exception", jSONObject);
    }

    /**
     * When an object is passed and bit 8 is clear, the process fields are written into the
     * caller's own object.
     */
    public static void reportWalletProcess(int i, String str, JSONObject jSONObject, String str2, String str3) {
        // bit flags mark which trailing arguments take their defaults
        if ((i & 4) != 0) {
            str3 = "";
        }
        if ((i & 8) != 0) {
            jSONObject = null;
        }
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        try {
            jSONObject.put("process_node", str);
        } catch (Exception unused) {
        }
        try {
            jSONObject.put("process_desc", str2);
        } catch (Exception unused2) {
        }
        try {
            jSONObject.put("detail_desc", str3);
        } catch (Exception unused3) {
        }
        try {
            jSONObject.put("ext_params", null);
        } catch (Exception unused4) {
        }
        sendEvent(PaymentSession.current, "out_wallet_rd_process_desc", jSONObject);
    }

    public static void sendEvent(PaymentSession paymentSession, String str, JSONObject jSONObject) {
        JSONObject jSONObject2 = new JSONObject();
        String str2 = "client_duration";
        // Any failure here, such as unboxing a null baseTime or a null jSONObject, is swallowed.
        // The partly filled event is still delivered below.
        try {
            fillCommonParams(paymentSession, jSONObject2);
            // client_duration is milliseconds since the session's baseTime. With no session it is
            // the raw epoch time.
            Long currentTimeMillis = System.currentTimeMillis() - (paymentSession != null ? paymentSession.baseTime : 0L);
            try {
                jSONObject2.put(str2, currentTimeMillis);
            } catch (Exception unused) {
            }
            // The caller's fields are copied last, so they override common parameters of the same
            // name.
            Iterator<String> iterator = jSONObject.keys();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    String str3 = iterator.next();
                    Object opt = jSONObject.opt(str3);
                    if (str3 != null) {
                        try {
                            jSONObject2.put(str3, opt);
                        } catch (Exception unused2) {
                        }
                    }
                }
            }
        } catch (Throwable unused3) {
        }
        // Each sink has its own guard, so a throwing callback does not keep the event from the app
        // log.
        try {
            IDyPayEventCallback dyPayEventCallback = DyPayUtils.eventCallback;
            if (dyPayEventCallback != null) {
                dyPayEventCallback.onEvent(str, jSONObject2);
            }
        } catch (Throwable unused4) {
        }
        try {
            ToBAppLogImpl appLog = DyPayUtils.appLogImpl;
            if (appLog != null) {
                appLog.onEventV3(str, jSONObject2);
            }
        } catch (Throwable unused5) {
        }
        try {
            jSONObject2.toString();
        } catch (Throwable unused6) {
        }
    }
}
