/*
 * Checks that ViewExposureObserver, once registered as activity lifecycle callbacks, tags a
 * resumed activity's decor view. While the activity is resumed, each global layout passes the
 * activity to the resume callback. After the activity pauses, further layouts trigger nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.ixmelio.digitalselection.make.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewExposureObserverTest {
    @Test
    public void layoutOfTheResumedPageAsksForAnExposureCheckUntilPaused() {
        ViewExposureObserver observer = new ViewExposureObserver();
        List<Activity> checks = new ArrayList<>();
        observer.setOnResumeCallback(checks::add);
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(observer);

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // setup() takes the activity to resumed, so the flag tag must already be on the decor
        // view.
        assertEquals(true, activity.getWindow().getDecorView().getTag(R.id.applog_tag_view_exposure_observe_flag));
        // The baseline absorbs any checks caused during setup, so only the manual layout below is
        // counted.
        int before = checks.size();
        // Firing the global-layout event directly triggers exactly one check, carrying this
        // activity.
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(before + 1, checks.size());
        assertSame(activity, checks.get(before));

        controller.pause();
        // After pause the same event adds nothing, so the observer stops reacting once the page
        // leaves the resumed state.
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(before + 1, checks.size());
    }
}
