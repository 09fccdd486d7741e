/*
 * Runs an EventVerifyTask on a WorkerEngine whose verify call takes its answers from a queue.
 * Delayed checks run on the main looper under Robolectric's shadow clock. The test confirms that
 * an event name lands in verifyDisabled only once more than three checks in a row have failed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EventVerifyTaskTest {
    @Test
    public void verificationStopsAfterMoreThanThreeFailuresInARow() {
        // Each check takes one answer: three failures, then a success that ends the run, then
        // failures again.
        Deque<Boolean> answers = new ArrayDeque<>(Arrays.asList(false, false, false, true, false, false, false, false));
        WorkerEngine engine = new WorkerEngine((name, params) -> answers.poll(), new Handler(Looper.getMainLooper()));
        engine.start(new EventVerifyTask(engine, "pay_click"));

        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 6; i++) {
            ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // Seven checks have run, one from the first idle and one per second for six seconds. The
        // longest failing run so far is three, so nothing is disabled yet.
        assertEquals(1, answers.size());
        assertTrue(engine.verifyDisabled.isEmpty());
        // The eighth check is the fourth failure in a row, and it adds pay_click to
        // verifyDisabled.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(engine.verifyDisabled.isEmpty());
        assertTrue(engine.verifyDisabled.contains("pay_click"));
    }
}
