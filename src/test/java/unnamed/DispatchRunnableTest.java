package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.ExecutorsKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DispatchRunnable kind 6 (stored Alipay stats drained through HmsPrefs.statSubscribe, B7) and kind 2 (the EventLoop worker, C2). */
@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> sent = new ArrayList<>();

    @After
    public void tearDown() {
        BuildMspRequest.transport = null;
    }

    private int storedCount() {
        return ((LinkedHashMap) ProcessStateUtils.loadStatRecord(context).payload).size();
    }

    @Test
    public void storedStatsAreSentOldestFirstAtMostFourAndStopOnARefusal() {
        for (int i = 0; i < 6; i++) {
            ProcessStateUtils.appendStat(context, "s" + i, "k" + i);
        }
        // The stat server (played here) accepts everything: a sent stat leaves the record.
        BuildMspRequest.transport = (type, ctx, tag) -> {
            sent.add(tag);
            return "ok";
        };
        new DispatchRunnable(6, "", context).run();
        assertEquals(List.of("s0", "s1", "s2", "s3"), sent);
        assertEquals(2, storedCount());

        // It refuses now: the new stat is not drained after, and nothing is removed.
        sent.clear();
        BuildMspRequest.transport = (type, ctx, tag) -> {
            sent.add(tag);
            return null;
        };
        new DispatchRunnable(6, "new", context).run();
        assertEquals(List.of("new"), sent);
        assertEquals(2, storedCount());
    }

    @Test
    public void eventLoopRunsTasksOneAtATimeInOrderPastAFailingOne() throws Exception {
        ExecutorService executor = Executors.newFixedThreadPool(4);
        try {
            EventLoop loop = new EventLoop(ExecutorsKt.from(executor));
            List<Integer> ran = Collections.synchronizedList(new ArrayList<>());
            CountDownLatch done = new CountDownLatch(40);
            int[] running = new int[1];
            boolean[] overlapped = new boolean[1];
            for (int i = 0; i < 40; i++) {
                final int n = i;
                loop.dispatch(EmptyContext.INSTANCE, () -> {
                    synchronized (running) {
                        overlapped[0] |= ++running[0] > 1;
                    }
                    ran.add(n);
                    synchronized (running) {
                        running[0]--;
                    }
                    done.countDown();
                    if (n == 5) {
                        throw new IllegalStateException("task 5");
                    }
                });
            }
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertEquals(40, ran.size());
            for (int i = 0; i < 40; i++) {
                assertEquals(i, (int) ran.get(i));
            }
            assertFalse(overlapped[0]);
        } finally {
            executor.shutdownNow();
        }
    }
}
