/*
 * Runs RepeatOrderToast against a plain Robolectric activity and checks the latest toast's text,
 * which shows that the string id it uses resolves to that resource at run time.
 */
package com.ixmelio.digitalselection.make;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.ss.android.dypay.core.RepeatOrderToast;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void pinnedDyPayIdNamesItsStringAtRunTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new RepeatOrderToast(activity).run();
        assertEquals("请勿重复下单", ShadowToast.getTextOfLatestToast());
    }
}
