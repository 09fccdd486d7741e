package com.bytedance.sdk.djx.proguard3.detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.sdk.commonsdk.api.detector_api.AdActInfo;
import com.bytedance.sdk.commonsdk.api.detector_api.AdEvent;
import com.bytedance.sdk.commonsdk.api.detector_api.AdEventType;
import com.bytedance.sdk.commonsdk.api.detector_api.IAPSdkEvent;
import com.bytedance.sdk.commonsdk.api.detector_api.InitConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DetectorServiceImplTest {
    public static class RewardAdActivity extends Activity {
    }

    public static class PlainActivity extends Activity {
    }

    @Test
    public void reportsShowAndCloseOfAnAdActivitySeenThroughTheLifecycle() {
        DetectorServiceImpl service = new DetectorServiceImpl();
        List<AdEvent> events = new ArrayList<>();
        service.registerAdObserver(events::add);
        assertFalse(service.detectAd().success);

        service.init(new InitConfig(RuntimeEnvironment.getApplication(),
                Collections.singletonList(new AdActInfo("reward", ".*RewardAdActivity"))));
        service.registerAdObserver(events::add);
        Robolectric.buildActivity(PlainActivity.class).setup().pause().destroy();
        ActivityController<RewardAdActivity> ad = Robolectric.buildActivity(RewardAdActivity.class).setup();

        assertEquals(1, events.size());
        assertEquals(AdEventType.AD_EVENT_SHOW, events.get(0).type);
        assertEquals("reward", events.get(0).adType);
        assertTrue(service.detectAd().success);

        ad.pause().resume().pause().destroy();
        assertEquals(2, events.size());
        assertEquals(AdEventType.AD_EVENT_CLOSE, events.get(1).type);
        assertEquals(RewardAdActivity.class.getName(), events.get(1).extra.getString("activity_name"));
        assertFalse(service.detectAd().success);
    }

    @Test
    public void detectsThePresentPaymentSdkAndTellsTheObservers() {
        DetectorServiceImpl service = new DetectorServiceImpl();
        List<IAPSdkEvent> events = new ArrayList<>();
        service.registerIAPObserver(events::add);

        assertEquals(Collections.singletonList(IAPSdkEvent.IAPSdk.IAP_SDK_WX), service.detectIAPSdk());
        assertEquals(1, events.size());
        assertEquals(2001, events.get(0).code);
    }
}
