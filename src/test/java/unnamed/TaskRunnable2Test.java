/*
 * Exercises two branches of TaskRunnable2 that its constructor selects: a kind-16 run that passes
 * a task's stored result to a location listener reached through a holder, and a run built from a
 * SwipeDismissBehavior that keeps a drag-helper settle going until the view reaches its target.
 * Both tests call run() directly on the test thread, and the second then idles the main looper so
 * that reposted steps execute.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.location.Location;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnable2Test {
    @Test
    public void taskResultReachesTheLocationListener() {
        // A one-element array lets the anonymous listener record the delivered location from
        // inside its callback.
        Location[] got = new Location[1];
        ClientManagerHolder holder = new ClientManagerHolder();
        // The listener is wrapped in a kind-1 DispatchingHandler. Only the success path is
        // checked, so onError is left empty.
        holder.listener = new DispatchingHandler(new LocationListener() {
            @Override
            public void onLocation(Location location) {
                got[0] = location;
            }

            @Override
            public void onError(int errorCode) {
            }
        }, 1);
        Task task = new Task();
        Location location = new Location("gps");
        // The result has to be set before run(), because the runnable reads it from the task at
        // that point.
        task.setResult(location);
        // Kind 16 selects location delivery. The assertSame below requires the same Location
        // instance to arrive, not an equal one.
        new TaskRunnable2(16, holder, task).run();
        assertSame(location, got[0]);
    }

    @Test
    public void swipeSettleRepostsUntilTheViewArrives() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        View child = new View(activity);
        parent.addView(child, new FrameLayout.LayoutParams(50, 50));
        activity.setContentView(parent);
        // Layout must happen first so the child has real bounds, with left 0 and width 50, before
        // the helper starts sliding it.
        ShadowLooper.idleMainLooper();
        ViewDragHelper helper = ViewDragHelper.create(parent, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View view, int pointerId) {
                return true;
            }
        });
        // smoothSlideViewTo returns true only when the child still has distance to cover, here
        // from left 0 to 100, so a settle is now in progress.
        assertTrue(helper.smoothSlideViewTo(child, 100, 0));
        SwipeDismissBehavior<View> behavior = new SwipeDismissBehavior<>();
        // The behavior's own helper is replaced by reflection, so the runnable continues the
        // settle started above.
        ReflectionHelpers.setField(behavior, "viewDragHelper", helper);

        // Runs one settle step. Any remaining steps are expected to be posted to the main looper,
        // not run inline.
        new TaskRunnable2(behavior, child, false).run();
        // Idling one simulated second lets the reposted steps run until the scroller finishes,
        // which leaves the child at left 100.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(100, child.getLeft());
    }
}
