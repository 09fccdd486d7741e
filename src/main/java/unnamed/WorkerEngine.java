/*
 * Posts periodic workers to one handler and keeps a set of event names whose verification is
 * switched off.
 */
package unnamed;

import android.os.Handler;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Runs periodic workers on a handler and keeps which events have verification switched off. */
public final class WorkerEngine {
    public final EventVerifier eventVerifier;
    public final Handler handler;
    /**
     * A concurrent key set, so events can be switched on or off from any thread; adding a name
     * already present, or removing one that is absent, changes nothing.
     */
    public final Set<String> verifyDisabled = ConcurrentHashMap.newKeySet();

    public WorkerEngine(EventVerifier eventVerifier, Handler handler) {
        this.eventVerifier = eventVerifier;
        this.handler = handler;
    }

    public void setRangersEventVerifyEnable(boolean enable, String eventName) {
        if (enable) {
            verifyDisabled.remove(eventName);
        } else {
            verifyDisabled.add(eventName);
        }
    }

    public void start(PeriodicWorker worker) {
        // Posts the worker once to the handler's thread; this method schedules no repeat.
        handler.post(worker);
    }
}
