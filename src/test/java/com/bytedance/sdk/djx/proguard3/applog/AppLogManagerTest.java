/*
 * Checks that AppLogManager keeps one initialized log instance per app id, takes the OAID and
 * Android ID choices from the privacy controller, and asks the token-config supplier once when a
 * did is set. A second init with the same app id must reuse the instance and keep its first
 * settings, migrateEnabled among them.
 */
package com.bytedance.sdk.djx.proguard3.applog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.bytedance.applog.IAppLogInstance;
import com.bytedance.sdk.commonsdk.api.ICommonPrivacyController;
import com.bytedance.sdk.commonsdk.api.utils.SimpleSPUtils;
import com.bytedance.sdk.djx.net.api.TokenApiConfig;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLogManagerTest {
    @Test
    public void keepsOneInitializedInstancePerAppIdAndAsksForATokenConfigOnceTheDidArrives() {
        Context context = RuntimeEnvironment.getApplication();
        // The shared-preferences helper reads this static context, so it is set before any init.
        SimpleSPUtils.context = context;
        // OAID is allowed and Android ID and operator info are refused; the instance's init config
        // must show the first two choices.
        ICommonPrivacyController privacy = new ICommonPrivacyController() {
            @Override
            public boolean isCanUseOAID() {
                return true;
            }

            @Override
            public boolean isCanUseAndroidId() {
                return false;
            }

            @Override
            public boolean isCanUseOperatorInfo() {
                return false;
            }
        };
        TokenApiConfig config = new TokenApiConfig();
        config.devInfoAppid = "2001";
        config.sdkName = "djx";
        config.bindDidSpName = "bind-did-2001";
        AtomicInteger asked = new AtomicInteger();

        // The fourth argument, true, shows up later as migrateEnabled; the supplier counts how
        // many times it is asked.
        AppLogManager.initAppLog(context, config, privacy, true, () -> {
            asked.incrementAndGet();
            return config;
        });
        IAppLogInstance instance = AppLogManager.getInstance("2001");
        assertEquals("2001", instance.getAppId());
        assertTrue(instance.getInitConfig().oaidEnabled);
        assertFalse(instance.getInitConfig().androidIdEnabled);
        assertTrue(instance.getInitConfig().migrateEnabled);

        // A repeat init for 2001 with false and another supplier keeps the existing instance, and
        // migrateEnabled stays true.
        AppLogManager.initAppLog(context, config, privacy, false, () -> config);
        assertSame(instance, AppLogManager.getInstance("2001"));
        assertTrue(instance.getInitConfig().migrateEnabled);
        // Another app id never returns the 2001 instance.
        assertNotSame(instance, AppLogManager.getInstance("2002"));

        // Setting the did asks the first supplier exactly once.
        instance.setDid("did-7");
        assertEquals(1, asked.get());
    }
}
