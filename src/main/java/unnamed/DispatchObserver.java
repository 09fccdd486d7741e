/*
 * Times each main-looper message and writes the running state into the shared MessageTracker.
 * onDispatchStart stamps the message line, uptime, thread id and CPU time and sets status to 1.
 * onDispatchEnd reads those fields to build a MessageRecord when the dispatch was slow enough,
 * then sets status back to 0. Calls must pair start before end.
 */
package unnamed;

import android.os.Process;
import android.os.SystemClock;

import com.apm.insight.nativecrash.NativeImpl;

/**
 * Follows main-looper dispatches for a tracker: a dispatch that takes at least thresholdMillis is
 * kept in the tracker's history.
 */
public final class DispatchObserver {
    public final MessageTracker tracker;

    public DispatchObserver(MessageTracker tracker) {
        this.tracker = tracker;
    }

    public void onDispatchStart(String line) {
        MessageTracker t = tracker;
        t.currentMessage = line;
        t.startTime = SystemClock.uptimeMillis();
        t.threadId = Process.myTid();
        try {
            // CPU time is NativeImpl.m's tick count for the thread times milliseconds per tick.
            // Any failure here leaves the start at 0.
            t.startCpuTime = CpuClock.millisPerTick() * NativeImpl.m(t.threadId);
        } catch (Throwable unused) {
            t.startCpuTime = 0;
        }
        t.status = 1;
    }

    public void onDispatchEnd(String line) {
        MessageTracker t = tracker;
        long now = SystemClock.uptimeMillis();
        long wall = now - t.startTime;
        // Example: start 1000 and end 1350 give wall 350, which is kept when thresholdMillis is
        // 350 or less. A negative startTime is never recorded.
        if (t.startTime >= 0 && wall >= t.thresholdMillis) {
            MessageRecord record = new MessageRecord();
            record.message = t.currentMessage;
            record.wallDuration = wall;
            long cpu = 0;
            try {
                cpu = CpuClock.millisPerTick() * NativeImpl.m(t.threadId);
            } catch (Throwable unused) {
            }
            record.cpuDuration = cpu - t.startCpuTime;
            record.status = t.status;
            t.history.add(record);
        }
        // The index and last time advance for every dispatch, whether it was recorded or not.
        t.messageIndex++;
        t.lastTime = now;
        t.status = 0;
    }
}
