/*
 * Checks each branch of TaskRunner, whose first constructor argument picks what run() does with
 * the remaining arguments. Kinds 0 to 14 each pair a target object with a payload, and kind 15
 * falls through to telling a completion listener that the task is done. Each test builds only the
 * objects its kind touches and calls run() on the test thread; where a branch posts work, the test
 * then idles the main looper. The shared calls list collects callback output in order, so
 * assertions on it also check ordering.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;
import com.huawei.hms.api.HuaweiApiClientImpl;
import com.huawei.hms.support.api.ResolveResult;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.ss.android.dypay.activity.DyPayEntranceActivity;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each kind of TaskRunner run as its callers post it (job B7). */
@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {
    /**
     * The environment's Application serves as context, preferences source and service starter for
     * the different kinds.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh list each test, because JUnit creates a new instance of the class for every test
     * method.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void kind0InitialisesTheAdWithTheAppContextAndCountsTheRun() {
        AdController controller = new AdController(new AdConfig(false));
        // Running kind 0 twice shows that the run counter, stored under TaskRunner's class name in
        // the app_stats preferences, grows by one per run and ends at 2.
        new TaskRunner(0, controller, app).run();
        new TaskRunner(0, controller, app).run();
        assertSame(app, controller.context);
        assertEquals(2, app.getSharedPreferences("app_stats", 0).getInt(TaskRunner.class.getName(), 0));
    }

    @Test
    public void kind1HandsTheResolveResultToTheClient() {
        HuaweiApiClientImpl client = new HuaweiApiClientImpl();
        ResolveResult result = new ResolveResult();
        // Kind 1 takes the client out of its holder and hands it this same ResolveResult instance.
        new TaskRunner(1, new HuaweiClientHolder(client), result).run();
        assertSame(result, client.resolveResult);
    }

    @Test
    public void kind2SendsTheNewTokenToTheMessagingService() {
        // The token arrives as UTF-8 bytes. Kind 2 is expected to forward it as the string tok1,
        // together with the package and the transaction id.
        Intent in = new Intent("com.huawei.android.push.intent.REGISTRATION").setPackage("push.app")
                .putExtra("device_token", "tok1".getBytes(StandardCharsets.UTF_8))
                .putExtra("transaction_id", "t9");
        new TaskRunner(2, in, app).run();
        // getNextStartedService removes the recorded start it returns, so the later null proves
        // the second run started nothing new.
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals("com.huawei.push.action.MESSAGING_EVENT", sent.getAction());
        assertEquals("push.app", sent.getPackage());
        assertEquals("new_token", sent.getStringExtra("message_type"));
        assertEquals("tok1", sent.getStringExtra("device_token"));
        assertEquals("t9", sent.getStringExtra("transaction_id"));

        // An empty token starts nothing.
        new TaskRunner(2, new Intent().putExtra("device_token", new byte[0]), app).run();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void kind3DeliversAndRetriesUntilTheTenthRetry() {
        // Each delivery records the message content. The first delivery happens inline during
        // run().
        PushRegistrar registrar = new PushRegistrar(app, message -> calls.add(String.valueOf(message.content)));
        new TaskRunner(3, registrar, new PushMessage("m")).run();
        assertEquals(List.of("m"), calls);
        // Idling for twenty retry intervals gives the retries time to fire: one first delivery
        // plus ten retries makes 11 calls, after which retrying is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(PushRegistrar.retryInterval * 20L));
        assertEquals(11, calls.size());
        assertFalse(registrar.retrying);
    }

    @Test
    public void kind5UnregistersTheNetworkCallback() {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkCallbackImpl callback = new NetworkCallbackImpl(manager);
        // Registering first leaves the shadow with one callback for kind 5 to remove. An empty
        // list afterwards shows the unregister reached the manager.
        manager.registerNetworkCallback(new NetworkRequest.Builder().build(), callback);
        new TaskRunner(5, callback, callback).run();
        assertTrue(shadowOf(manager).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void kind6KeepsTheReportResultOrAFailureWithTheTrace() {
        DataReportResult answer = new DataReportResult();
        // The store's service field is swapped between runs, so one store covers both the success
        // path and the failure path.
        CacheStore store = new CacheStore(null);
        store.service = (DataReportService) request -> answer;
        new TaskRunner(6, store, new DataReportRequest()).run();
        // lastResult is static, so each kind-6 run overwrites whatever the previous run left
        // there.
        assertSame(answer, CacheStore.lastResult);

        store.service = (DataReportService) request -> {
            throw new IllegalStateException("down");
        };
        // The thrown exception is expected to become a failed result whose resultCode begins with
        // a fixed prefix and the exception's toString, followed by trace text, which is why
        // startsWith is used.
        new TaskRunner(6, store, new DataReportRequest()).run();
        DataReportResult failed = (DataReportResult) CacheStore.lastResult;
        assertFalse(failed.success);
        assertTrue(failed.resultCode.startsWith("static data rpc upload error, java.lang.IllegalStateException: down"));
    }

    @Test
    public void kinds7And8ReportTheOutcomeThenReleaseTheLatch() {
        CompletionCallback callback = new CompletionCallback() {
            @Override
            public void onSuccess() {
                calls.add("success");
            }

            @Override
            public void onFailure() {
                calls.add("failure");
            }
        };
        AdCallbackHub success = new AdCallbackHub();
        AdCallbackHub failure = new AdCallbackHub();
        // Kind 7 reports success and kind 8 reports failure. Each also releases the latch its
        // LatchTask keeps in the hub's target, as the zero counts below show.
        new TaskRunner(7, new LatchTask(success), callback).run();
        new TaskRunner(8, new LatchTask(failure), callback).run();
        assertEquals(List.of("success", "failure"), calls);
        assertEquals(0, ((CountDownLatch) success.target).getCount());
        assertEquals(0, ((CountDownLatch) failure.target).getCount());
    }

    @Test
    public void kind9TakesTheViewOffTheDecorView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View top = new View(activity);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(top);
        new TaskRunner(9, new TopViewControllerImpl(top), activity).run();
        assertNull(top.getParent());
    }

    @Test
    public void kind10HandsTheCallablesValueOrExceptionToTheFuture() throws Exception {
        ResultFuture future = new ResultFuture();
        // The cast gives the lambda a Callable type. Kind 10 calls it and completes the future
        // with the returned value.
        new TaskRunner(10, (java.util.concurrent.Callable<Object>) () -> "v", future).run();
        assertEquals("v", future.get());

        ResultFuture failing = new ResultFuture();
        // The checked IOException is expected to surface from get() as an ExecutionException that
        // keeps the original message.
        new TaskRunner(10, (java.util.concurrent.Callable<Object>) () -> {
            throw new java.io.IOException("x");
        }, failing).run();
        try {
            failing.get();
            // AssertionError is an Error, not an Exception, so the catch below does not swallow it
            // when get() wrongly returns.
            throw new AssertionError();
        } catch (Exception e) {
            assertTrue(e instanceof ExecutionException);
            assertEquals("x", e.getCause().getMessage());
        }
    }

    @Test
    public void kind11ShowsTheAdBiddingItsOwnEcpmUnderServerBidding() {
        // The activity is built but never set up; it is only passed along as the place to show the
        // ad.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AdController controller = new AdController(new AdConfig(true));
        RewardVideoAD ad = new RewardVideoAD();
        // With AdConfig(true), the ad's own ecpm of 420 is expected to come back as its bid price
        // once it is shown.
        ad.ecpm = 420;
        controller.ad = ad;
        new TaskRunner(11, controller, activity).run();
        assertSame(activity, ad.shownIn);
        assertEquals(420, ad.bidECPM);
    }

    @Test
    public void kind12MovesTheSplashViewIntoTheEmptiedContainer() {
        SplashAdController controller = new SplashAdController();
        controller.splashAd = new KsSplashScreenAd();
        View splash = new View(app);
        FrameLayout oldParent = new FrameLayout(app);
        // The splash view starts inside another parent. A view can have only one parent, so kind
        // 12 has to detach it before adding it.
        oldParent.addView(splash);
        controller.splashAd.view = splash;
        FrameLayout container = new FrameLayout(app);
        // A placeholder child that kind 12 must clear, so the container ends up with the splash
        // view alone.
        container.addView(new View(app));

        new TaskRunner(12, controller, container).run();
        assertEquals(1, container.getChildCount());
        assertSame(splash, container.getChildAt(0));
        assertEquals(0, oldParent.getChildCount());
        // Firing the show-start event on the listener that kind 12 installed marks the controller
        // as shown.
        controller.splashAd.listener.onAdShowStart();
        assertTrue(controller.shown);
    }

    @Test
    public void kind13OpensTheEvokeUrlUnderTheChannelsScheme() {
        DyPayEntranceActivity activity = Robolectric.buildActivity(DyPayEntranceActivity.class).get();
        PayContext payContext = new PayContext();
        payContext.appStatus = 2;
        CashierPayController controller = new CashierPayController(activity, payContext);
        Intent douyinLite = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("snssdk2329://cashier?o=1"));
        android.content.pm.ResolveInfo lite = new android.content.pm.ResolveInfo();
        lite.activityInfo = new android.content.pm.ActivityInfo();
        lite.activityInfo.packageName = "com.ss.android.ugc.aweme.lite";
        lite.activityInfo.name = "Cashier";
        // Registering a resolver for the rewritten URI makes the package manager report an
        // installed app that can open it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(douyinLite, lite);

        // The dypay URL is expected to be reissued under the registered app's scheme, with host
        // and query kept unchanged.
        new TaskRunner(13, controller, "dypay://cashier?o=1", false).run();
        assertEquals("snssdk2329://cashier?o=1", shadowOf(activity).getNextStartedActivity().getDataString());
        // The entrance activity finishes itself after starting the cashier.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void kind14DeliversOnlyASetValue() {
        ResultHolder holder = new ResultHolder();
        // This first run happens before any value is set and must deliver nothing. Only the run
        // after setResult adds r.
        new TaskRunner(14, (ResultSink) value -> calls.add((String) value), holder).run();
        holder.setResult("r");
        new TaskRunner(14, (ResultSink) value -> calls.add((String) value), holder).run();
        assertEquals(List.of("r"), calls);
    }

    @Test
    public void otherKindsTellTheListenerTheTaskIsComplete() {
        PendingTask task = new PendingTask("done", null);
        List<PendingTask> completed = new ArrayList<>();
        // Kind 15 has no branch of its own, so the default branch passes the task to the holder's
        // complete listener.
        new TaskRunner(15, new ListenerHolder((CompleteListener) completed::add), task).run();
        assertEquals(List.of(task), completed);
    }
}
