/*
 * Runs DispatchRunnable with many of its kinds, passing the two arguments each kind expects and
 * checking the effect on Robolectric shadows or on small recording fakes. Most results land in the
 * shared sent list. BuildMspRequest.transport is reset in tearDown, and AppEnv.context is put back
 * inside the test that changes it. The EventLoop test instead uses a real four-thread pool and
 * checks the order and mutual exclusion of its tasks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.os.Binder;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bytedance.applog.oneid.IDBindCallback;
import com.bytedance.applog.oneid.IDBindResult;
import com.bytedance.msdk.adapter.ks.base.config.MediationAdSlotValueSet;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.tasks.OnFailureListener;
import com.kwad.sdk.api.KsInterstitialAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.ss.android.dypay.activity.DyPayEntranceActivity;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.ExecutorsKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DispatchRunnable kind 6 (stored Alipay stats drained through HmsPrefs.statSubscribe, B7) and kind 2 (the EventLoop worker, C2). */
@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Records what the fakes receive, in order; JUnit creates a new instance for each test method,
     * so each test starts with an empty list.
     */
    private final List<String> sent = new ArrayList<>();

    @After
    public void tearDown() {
        BuildMspRequest.transport = null;
    }

    /**
     * Number of entries in the payload map of the stat record loaded for the context.
     */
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
        // Of the six, the four oldest go out in insertion order, leaving s4 and s5: 6 - 4 = 2.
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
        // Four threads would let tasks run in parallel if the loop allowed it, which gives the
        // overlap check its meaning.
        ExecutorService executor = Executors.newFixedThreadPool(4);
        try {
            // ExecutorsKt.from wraps the pool as a coroutine dispatcher for the loop.
            EventLoop loop = new EventLoop(ExecutorsKt.from(executor));
            List<Integer> ran = Collections.synchronizedList(new ArrayList<>());
            CountDownLatch done = new CountDownLatch(40);
            int[] running = new int[1];
            boolean[] overlapped = new boolean[1];
            for (int i = 0; i < 40; i++) {
                final int n = i;
                loop.dispatch(EmptyContext.INSTANCE, () -> {
                    synchronized (running) {
                        // running counts tasks inside their body under a lock; any value above 1
                        // marks an overlap.
                        overlapped[0] |= ++running[0] > 1;
                    }
                    ran.add(n);
                    synchronized (running) {
                        running[0]--;
                    }
                    // The latch is counted down before task 5 throws, so its failure cannot keep
                    // await from finishing.
                    done.countDown();
                    if (n == 5) {
                        throw new IllegalStateException("task 5");
                    }
                });
            }
            assertTrue(done.await(10, TimeUnit.SECONDS));
            // All 40 ran in submission order, so task 5's exception did not stop the loop.
            assertEquals(40, ran.size());
            for (int i = 0; i < 40; i++) {
                assertEquals(i, (int) ran.get(i));
            }
            assertFalse(overlapped[0]);
        } finally {
            // shutdownNow runs even when an assertion fails, so pool threads do not outlive the
            // test.
            executor.shutdownNow();
        }
    }

    @Test
    public void op0CapturesTheViewAndRegistersTheReceiver() {
        // The ViewCapture fake records the package of the context it is given.
        new DispatchRunnable(0, (ViewCapture) ctx -> sent.add(ctx.getPackageName()), context).run();
        assertEquals(List.of(context.getPackageName()), sent);
        // The registry key is the package name, a slash and the DispatchRunnable class name.
        assertTrue(ReceiverRegistry.registered.contains(context.getPackageName() + "/" + DispatchRunnable.class.getName()));
    }

    @Test
    public void ops1And3ResumeTheContinuationOnTheDispatcher() {
        // A dynamic proxy stands in for the continuation and records, for each call, the method
        // name, whether the first argument is the default dispatcher, and the second argument.
        CancellableContinuation continuation = (CancellableContinuation) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {CancellableContinuation.class}, (proxy, method, args) -> {
                    sent.add(method.getName() + " " + (args[0] == Dispatchers.getDefault()) + " " + args[1]);
                    return null;
                });
        new DispatchRunnable(1, Dispatchers.getDefault(), continuation).run();
        // Kinds 1 and 3 take dispatcher and continuation in opposite order, yet both call
        // resumeUndispatched with the dispatcher and Unit.
        new DispatchRunnable(3, continuation, Dispatchers.getDefault()).run();
        assertEquals(List.of("resumeUndispatched true kotlin.Unit", "resumeUndispatched true kotlin.Unit"), sent);
    }

    @Test
    public void op4DeliversThePushAndSchedulesARetry() {
        PushRegistrar registrar = new PushRegistrar(context, message -> sent.add(String.valueOf(message.content)));
        new DispatchRunnable(4, registrar, new PushMessage("m")).run();
        // Idling the main looper for retryInterval seconds lets the scheduled retry run; it
        // delivers a message whose content is null, recorded as the text null.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(PushRegistrar.retryInterval));
        assertEquals(List.of("m", "null"), sent);
    }

    @Test
    public void op5RunsTheScriptInTheWebView() {
        WebView webView = new WebView(context);
        new DispatchRunnable(5, "window.paid()", webView).run();
        assertEquals("window.paid()", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void op7TellsTheListenerUnderItsLock() {
        PendingTask task = new PendingTask(null, new IllegalStateException());
        List<PendingTask> completed = new ArrayList<>();
        new DispatchRunnable(7, new ListenerHolder((CompleteListener) completed::add), task).run();
        assertEquals(List.of(task), completed);
    }

    @Test
    public void op8ReschedulesDetectionUntilCancelled() {
        DyPayEntranceActivity activity = Robolectric.buildActivity(DyPayEntranceActivity.class).get();
        boolean[] cancelled = {false};
        DetectionController detection = new DetectionController(activity, Set.of(), () -> cancelled[0], () -> null);
        CashierPayController owner = new CashierPayController(activity, new PayContext());
        OverlayGuideController guide = new OverlayGuideController(activity, detection, new OverlayViewHolder(),
                new OrderStateSupplier(owner, 2), new OrderStateSupplier(owner, 3), new OrderStateSupplier(owner, 4));
        OverlayGuideLambda onPage = new OverlayGuideLambda(guide, 1);
        // A pending job is planted so the run can be seen clearing it.
        detection.pendingJob = () -> { };
        new DispatchRunnable(8, onPage, detection).run();
        assertNull(detection.pendingJob);
        assertNotNull(detection.scheduledJob);

        detection.scheduledJob = null;
        cancelled[0] = true;
        // With the cancel supplier now true, the same run schedules nothing.
        new DispatchRunnable(8, onPage, detection).run();
        assertNull(detection.scheduledJob);
    }

    @Test
    public void op10ReportsTheIdBinding() {
        IDBindResult result = new IDBindResult();
        List<IDBindResult> bound = new ArrayList<>();
        new DispatchRunnable(10, result, (IDBindCallback) bound::add).run();
        assertEquals(List.of(result), bound);
    }

    @Test
    public void op11ShowsTheInterstitialWithSoundUnlessMuted() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        MediationAdSlotValueSet slot = new MediationAdSlotValueSet();
        // muted is true, so the play configuration must come out with video sound off.
        slot.muted = true;
        KsInterstitialListener listener = new KsInterstitialListener(null, slot, null);
        listener.interstitialAd = new KsInterstitialAd(null);
        new DispatchRunnable(11, listener, activity).run();
        assertSame(activity, listener.interstitialAd.shownIn);
        assertFalse(listener.interstitialAd.playConfig.isVideoSoundEnable());
    }

    @Test
    public void op12AttachesTheBannerThroughTheContentView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GdtAdHolder holder = new GdtAdHolder(null);
        holder.bannerView = new UnifiedBannerView(activity);
        FrameLayout container = new FrameLayout(activity);
        // A placeholder child shows that attaching replaces the existing children rather than
        // adding to them.
        container.addView(new View(activity));
        new DispatchRunnable(12, holder, container).run();
        assertEquals(1, container.getChildCount());
        assertSame(holder.bannerView, container.getChildAt(0));
        assertNull(container.getParent());
        assertEquals(1f, container.getAlpha(), 0f);
    }

    @Test
    public void op13WatchesTheStatFileOnlyWhenReportable() {
        String path = context.getFilesDir().getPath();
        ObserverCallback callback = (event, reported) -> sent.add(event + " " + reported);
        Context appContext = AppEnv.context;
        // With no application context the stat file is not reportable, so no observer is created
        // and cachedRecord stays null.
        AppEnv.context = null;
        ProcessStateUtils.cachedRecord = null;
        new DispatchRunnable(13, callback, path).run();
        assertNull(ProcessStateUtils.cachedRecord);

        AppEnv.context = context;
        new DispatchRunnable(13, callback, path).run();
        // The cached record is the file observer; firing event 2 by hand passes the watched path,
        // not the event's own path x, to the callback, and stopWatching ends it before the context
        // is restored.
        ProcessStateUtils.cachedRecord.onEvent(2, "x");
        ProcessStateUtils.cachedRecord.stopWatching();
        AppEnv.context = appContext;
        assertEquals(List.of("2 " + path), sent);
    }

    @Test
    public void op14WritesTheCachedUserDataToTheAccount() {
        AccountManager manager = AccountManager.get(context);
        Account account = new Account("u", "com.applog");
        shadowOf(manager).addAccount(account);
        // The owner's logging callback appends messages to sent, but only the account's user data
        // and the emptied cache are checked.
        AccountCacheHelper helper = new AccountCacheHelper(new AccountCacheHelper.Owner((tags, message, th) -> sent.add(message)), manager);
        helper.userData.put("device_id", "d1");
        new DispatchRunnable(14, helper, account).run();
        assertEquals("d1", manager.getUserData(account, "device_id"));
        assertTrue(helper.userData.isEmpty());
    }

    @Test
    public void op15CompletesTheSignIn() {
        List<Object> notified = new ArrayList<>();
        // The manager's callback receives the account accessor that a successful sign-in produces.
        ApiManager manager = new ApiManager((accessor, scopes) -> notified.add(accessor));
        manager.signedIn = true;
        SignInCoordinator coordinator = new SignInCoordinator(manager, Set.of("email"), () -> sent.add("released"));
        ResolveAccountResponse response = new ResolveAccountResponse(new ConnectionResult(0), new Binder());
        // ConnectionResult 0 with a resolved account completes the sign-in, so the manager gets an
        // AccountAccessorProxy and the requested scopes.
        new DispatchRunnable(15, coordinator, new SignInResult(new ConnectionResult(0), response)).run();
        assertTrue(notified.get(0) instanceof AccountAccessorProxy);
        assertEquals(Set.of("email"), manager.scopes);

        // A failing result (code 8) with no response is stored on the manager as its failure, and
        // each of the two runs invokes the release callback once.
        new DispatchRunnable(15, coordinator, new SignInResult(new ConnectionResult(8), null)).run();
        assertEquals(8, manager.failure.getErrorCode());
        assertEquals(List.of("released", "released"), sent);
    }

    @Test
    public void otherOpsHandTheErrorToTheFailureListener() {
        SdkResult result = new SdkResult();
        result.error = new IllegalStateException("e");
        List<Exception> failures = new ArrayList<>();
        // Kind 16 has no dedicated case here; it takes the default path, which passes the result's
        // error to the failure listener.
        new DispatchRunnable(16, new ListenerHolder((OnFailureListener) failures::add), result).run();
        assertEquals(List.of(result.error), failures);
    }
}
