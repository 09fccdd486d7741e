package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The DyPay cashier switches (ValueSupplier kind 2) as LoginOption.config() reads them. */
@RunWith(RobolectricTestRunner.class)
public class ValueSupplierTest {
    private static ConfigSnapshot config(JSONObject json) {
        return new LoginOption(0, 0, 0, null, null, null, json).config();
    }

    @Test
    public void flagsTextsGuideAndPageRulesComeFromTheSettings() throws Exception {
        JSONObject guide = new JSONObject()
                .put("strategy", "2")
                .put("first_guide_delay_ms", "1500")
                .put("guide_interval_seconds", 60)
                .put("pay_title", "  ")
                .put("sign_desc", " go ");
        JSONObject pages = new JSONObject().put("page_rules", new org.json.JSONArray()
                .put(new JSONObject().put("class_name", "a.Pay").put("enable", 0)));
        ConfigSnapshot snapshot = config(new JSONObject()
                .put("ues_explicit_intent", "0")
                .put("disable_back_pressed", "1")
                .put("try_continue_pay", "true")
                .put("enable_opt_call", "2")
                .put("heart_beat_interval", "30")
                .put("invoke_order", "sdk,h5")
                .put("guide_overlay_config", guide.toString())
                .put("unexpected_page_config", pages.toString()));

        assertFalse(snapshot.enabled);
        assertTrue(snapshot.backPressDelayed);
        // Only "1" is true: "true" counts as off, and absent keys keep their defaults.
        assertFalse(snapshot.continueOnCancel);
        assertTrue(snapshot.closeOnCancel);
        assertEquals("2", snapshot.callType);
        assertEquals("30", snapshot.interval);
        assertEquals("", snapshot.timeout);
        assertEquals("sdk,h5", snapshot.invokeOrder);
        assertEquals(2, snapshot.guide.sceneMask);
        assertEquals(1500L, snapshot.guide.delayMillis);
        assertEquals(60L, snapshot.guide.cooldownSec);
        assertEquals("请确认打开抖音完成支付", snapshot.guide.title);
        assertEquals("go", snapshot.guide.altDesc);
        assertFalse(snapshot.pageRules.ruleFor("a.Pay").enabled);
        assertTrue(snapshot.pageRules.ruleFor("a.Other").enabled);
    }

    @Test
    public void noSettingsOrBrokenNestedJsonGiveTheDefaults() throws Exception {
        ConfigSnapshot none = config(null);
        assertTrue(none.enabled);
        assertEquals("1", none.callType);
        assertEquals(0, none.guide.sceneMask);
        assertEquals(86400L, none.guide.cooldownSec);

        ConfigSnapshot broken = config(new JSONObject()
                .put("guide_overlay_config", "{strategy")
                .put("unexpected_page_config", "[")
                .put("applog_real_time_report", "1"));
        assertTrue(broken.flushAppLog);
        assertEquals(0, broken.guide.sceneMask);
        assertTrue(broken.pageRules.ruleFor("a.Pay").enabled);
    }
}
