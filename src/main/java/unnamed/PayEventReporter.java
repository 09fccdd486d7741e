/*
 * Builds analytics events for a payment SDK and passes them to an event callback and an app-log
 * sink. collectAppAvailability probes three payment apps and caches the findings in
 * appAvailability. fillCommonParams merges session fields, fixed SDK fields and that cache into an
 * event. sendEvent then adds a duration and the event's own params before delivery.
 * reportException and reportWalletProcess build their params and send them against
 * PaymentSession.current, and sending an event never throws to the caller.
 */
package unnamed;

import android.content.Context;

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
    /**
     * Read once when the class loads and reused for every event.
     */
    public static final String romVersion = DyPayUtils.getRomVersion();

    public static void collectAppAvailability(Context context) {
        // A null context returns early and keeps any result cached earlier.
        if (context == null) {
            return;
        }
        JSONObject availability = new JSONObject();
        // Each probe result is written with its own put, so a failed put skips only that key.
        Boolean dyAvailable = DyPayUtils.openAwemeForPay(context, "dypay://aweme");
        try {
            availability.put("dy_available", dyAvailable);
        } catch (Exception unused) {
        }
        Boolean liteAvailable = DyPayUtils.canLaunchPayApp(context, "com.ss.android.ugc.aweme.lite", "ttcjpay://dypay/awemelite", null);
        try {
            availability.put("dy_lite_available", liteAvailable);
        } catch (Exception unused2) {
        }
        Boolean hotsoonAvailable = DyPayUtils.canLaunchPayApp(context, "com.ss.android.ugc.live", "dypay8663://dypay/cashier", null);
        try {
            availability.put("dy_hotsoon_available", hotsoonAvailable);
        } catch (Exception unused3) {
        }
        JSONObject dyInfo = DyPayUtils.getAppInfoJson(context, "com.ss.android.ugc.aweme");
        if (dyInfo != null) {
            // Each app has its own key prefix, which keeps the three apps' info keys from
            // overwriting one another in the shared object.
            Iterator<String> iterator = dyInfo.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String prefixedKey = StringFormatter.concat("dy_pkg_", key);
                Object value = dyInfo.opt(key);
                try {
                    availability.put(prefixedKey, value);
                } catch (Exception unused4) {
                }
            }
        }
        JSONObject liteInfo = DyPayUtils.getAppInfoJson(context, "com.ss.android.ugc.aweme.lite");
        if (liteInfo != null) {
            Iterator<String> iterator2 = liteInfo.keys();
            while (iterator2.hasNext()) {
                String key = iterator2.next();
                String prefixedKey = StringFormatter.concat("dy_lite_pkg_", key);
                Object value = liteInfo.opt(key);
                try {
                    availability.put(prefixedKey, value);
                } catch (Exception unused5) {
                }
            }
        }
        JSONObject hotsoonInfo = DyPayUtils.getAppInfoJson(context, "com.ss.android.ugc.live");
        if (hotsoonInfo != null) {
            Iterator<String> iterator3 = hotsoonInfo.keys();
            while (iterator3.hasNext()) {
                String key = iterator3.next();
                String prefixedKey = StringFormatter.concat("dy_hotsoon_pkg_", key);
                Object value = hotsoonInfo.opt(key);
                try {
                    availability.put(prefixedKey, value);
                } catch (Exception unused6) {
                }
            }
        }
        // The finished object replaces the cache in a single assignment, so fillCommonParams sees
        // either the old result or the complete new one.
        appAvailability = availability;
    }

    public static void fillCommonParams(PaymentSession paymentSession, JSONObject jSONObject) {
        // aid stays null unless outerAid parses as an integer.
        Integer aid = null;
        if (paymentSession != null) {
            String appId = paymentSession.appId;
            String merchantId = paymentSession.merchantId;
            try {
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
            // A missing login option gives a null tag. Android's JSONObject.put with a null value
            // removes the key, so cj_biz_tag is then absent rather than null.
            LoginOption bizConfig = DyPayStore.loginOptionFor(appId, merchantId);
            String bizTag = bizConfig != null ? bizConfig.bizTag() : null;
            try {
                jSONObject.put("cj_biz_tag", bizTag);
            } catch (Exception unused6) {
            }
            // Later puts overwrite earlier ones. bizParams can replace the session fields above,
            // extraParams can replace bizParams, and the fixed fields below replace any session
            // entries with the same name.
            for (Map.Entry entry : (Set<Map.Entry>) (Set) paymentSession.bizParams.entrySet()) {
                String key = (String) entry.getKey();
                Object value = entry.getValue();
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
        // The fields from here on are written even when there is no session.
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
        // A blank or non-numeric outerAid leaves aid null, which removes the key. For example,
        // "1128" gives 1128, while " " or "abc" give no aid.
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
        // Availability keys are copied last, so they win over every other common field with the
        // same name.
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

    public static void reportException(String message) {
        JSONObject params = new JSONObject();
        try {
            params.put("msg", message);
        } catch (Exception unused) {
        }
        // The event is sent against whatever session is current. A null message removes "msg", and
        // the event is sent without it.
        sendEvent(PaymentSession.current, "out_wallet_rd_dy_pay_exception", params);
    }

    public static void reportWalletProcess(int defaultsMask, String processNode, JSONObject params, String processDesc, String detailDesc) {
        // bit flags mark which trailing arguments take their defaults
        if ((defaultsMask & 4) != 0) {
            detailDesc = "";
        }
        if ((defaultsMask & 8) != 0) {
            params = null;
        }
        if (params == null) {
            params = new JSONObject();
        }
        try {
            params.put("process_node", processNode);
        } catch (Exception unused) {
        }
        try {
            params.put("process_desc", processDesc);
        } catch (Exception unused2) {
        }
        try {
            params.put("detail_desc", detailDesc);
        } catch (Exception unused3) {
        }
        try {
            // Putting a null value removes any "ext_params" the caller had put in params.
            params.put("ext_params", null);
        } catch (Exception unused4) {
        }
        sendEvent(PaymentSession.current, "out_wallet_rd_process_desc", params);
    }

    public static void sendEvent(PaymentSession paymentSession, String eventName, JSONObject params) {
        JSONObject event = new JSONObject();
        // Any failure here, such as unboxing a null baseTime or a null params, is swallowed.
        // The partly filled event is still delivered below.
        try {
            fillCommonParams(paymentSession, event);
            // The duration is the current time minus the session's base time: a base of 1000 and a
            // current time of 1500 give 500. With no session, it is the raw current time in
            // milliseconds.
            Long duration = System.currentTimeMillis() - (paymentSession != null ? paymentSession.baseTime : 0L);
            try {
                event.put("client_duration", duration);
            } catch (Exception unused) {
            }
            // The event's own params are merged after the common fields and the duration, so they
            // override any of those with the same key.
            Iterator<String> iterator = params.keys();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object opt = params.opt(key);
                    if (key != null) {
                        try {
                            event.put(key, opt);
                        } catch (Exception unused2) {
                        }
                    }
                }
            }
        } catch (Throwable unused3) {
        }
        try {
            IDyPayEventCallback dyPayEventCallback = DyPayUtils.eventCallback;
            // Each sink is tried separately, so a failure in the callback still lets the app log
            // receive the event.
            if (dyPayEventCallback != null) {
                dyPayEventCallback.onEvent(eventName, event);
            }
        } catch (Throwable unused4) {
        }
        try {
            ToBAppLogImpl appLog = DyPayUtils.appLogImpl;
            if (appLog != null) {
                appLog.onEventV3(eventName, event);
            }
        } catch (Throwable unused5) {
        }
        try {
            event.toString();
        } catch (Throwable unused6) {
        }
    }
}
