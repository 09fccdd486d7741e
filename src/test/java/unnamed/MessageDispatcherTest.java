/*
 * Runs MessageDispatcher in modes 0 and 1 and checks where and when posted runnables run. They
 * must run in post order on a thread named after the dispatcher, and a delayed runnable must wait
 * for the clock. removeCallbacks must drop a runnable still waiting to run. Each test quits the
 * dispatcher's exposed thread at the end so that no looper is left running.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {

    @Test
    public void postedRunnablesRunInOrderOnTheDispatcherThread() throws Exception {
        // Both modes must pass the same checks, each with a fresh dispatcher and thread.
        for (int mode = 0; mode < 2; mode++) {
            MessageDispatcher dispatcher = new MessageDispatcher("dispatcher-" + mode, mode);
            StringBuilder order = new StringBuilder();
            // One count per runnable, so await returns only after both have run.
            CountDownLatch done = new CountDownLatch(2);
            // A one-element array lets the lambda store the thread name.
            String[] threadName = new String[1];
            // Posted first but delayed 100 ms, so it must still run after the plain post below.
            dispatcher.postDelayed(() -> {
                order.append("late");
                done.countDown();
            }, 100);
            dispatcher.post(() -> {
                threadName[0] = Thread.currentThread().getName();
                order.append("first,");
                done.countDown();
            });
            // Robolectric's clock stands still until moved; the delayed runnable waits for it.
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            assertTrue(done.await(5, TimeUnit.SECONDS));
            assertEquals("first,late", order.toString());
            assertEquals("dispatcher-" + mode, threadName[0]);
            // Quitting the looper ends the thread.
            dispatcher.thread.quit();
            dispatcher.thread.join(5000);
            // join waits at most 5 s, after which the thread must be dead.
            assertFalse(dispatcher.thread.isAlive());
        }
    }

    @Test
    public void removedCallbacksNeverRun() throws Exception {
        for (int mode = 0; mode < 2; mode++) {
            MessageDispatcher dispatcher = new MessageDispatcher("remover-" + mode, mode);
            CountDownLatch ran = new CountDownLatch(1);
            CountDownLatch marker = new CountDownLatch(1);
            Runnable removed = ran::countDown;
            // removed is due at 200 ms and the marker at 300 ms, so once the marker has run, the
            // slot for removed has passed.
            dispatcher.postDelayed(removed, 200);
            dispatcher.removeCallbacks(removed);
            dispatcher.postDelayed(marker::countDown, 300);
            ShadowSystemClock.advanceBy(Duration.ofMillis(300));
            assertTrue(marker.await(5, TimeUnit.SECONDS));
            // A zero wait is enough here, because removed would have run before the marker.
            assertFalse(ran.await(0, TimeUnit.MILLISECONDS));
            dispatcher.thread.quit();
        }
    }
}
