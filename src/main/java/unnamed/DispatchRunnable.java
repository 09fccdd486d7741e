/*
 * Runs one of many small callbacks, chosen by the switch on op, on whatever thread executes it.
 * Each branch casts target and arg to the types it needs, calls into the objects they name, and
 * returns. Only case 2 writes back to arg: it stores the next queued task there, so a run that is
 * dispatched again resumes from that task. The two constructors take target and arg in opposite
 * orders, so callers must match the order to the constructor they choose. Any op value without its
 * own case falls to the default failure-listener branch.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.os.FileObserver;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bytedance.applog.oneid.IDBindCallback;
import com.bytedance.applog.oneid.IDBindResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnFailureListener;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Runnable that performs one of several small tasks, chosen by {@link #op}, with the two objects it
 * was created with.
 */
public final class DispatchRunnable extends Object implements Runnable {
    /**
     * Values 0 to 15 each have their own branch in run; any other value takes the default branch,
     * which reports a stored failure.
     */
    public final int op;
    /**
     * Not final because case 2 overwrites it with each task it takes from the event loop. A later
     * run then continues with the pending task.
     */
    public Object arg;
    /**
     * Cast differently in each branch; if its type does not match what the chosen op expects, run
     * throws ClassCastException.
     */
    public final Object target;

    /**
     * Takes arg before target; the boolean is never read.
     */
    public DispatchRunnable(int op, Object arg, Object target, boolean unused) {
        this.op = op;
        this.arg = arg;
        this.target = target;
    }

    /**
     * Sets the same fields as the other constructor, but with target before arg in the parameter
     * list.
     */
    public DispatchRunnable(int op, Object target, Object arg) {
        this.op = op;
        this.target = target;
        this.arg = arg;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A mismatch between op and the stored objects only surfaces here, as a
        // ClassCastException, not at construction.
        switch (this.op) {
            case 0:
                // Captures with the given context first, then registers with the receiver registry
                // under this class's name.
                final ViewCapture viewCapture = (ViewCapture) this.target;
                Context captureContext = (Context) this.arg;
                viewCapture.capture(captureContext);
                ReceiverRegistry.register(captureContext, DispatchRunnable.class.getName());
                return;
            // Here arg is the continuation and target the dispatcher; case 3 swaps those roles.
            case 1:
                ((CancellableContinuation) this.arg).resumeUndispatched((CoroutineDispatcher) this.target, Unit.INSTANCE);
                return;
            case 2:
                // Runs queued tasks; after 16 of them the worker is handed back to the dispatcher
                // whenever it asks for a dispatch.
                EventLoop eventLoop = (EventLoop) this.target;
                // Read once before the loop and reused for every yield check.
                CoroutineDispatcher coroutineDispatcher = eventLoop.dispatcher;
                // Local to this run and never reset inside the loop, so once it reaches 16, every
                // further task triggers the dispatch check.
                int ranCount = 0;
                while (true) {
                    try {
                        ((Runnable) this.arg).run();
                    } catch (Throwable th) {
                        // A throwing task is passed to the exception handler and does not stop the
                        // loop.
                        Utils.handleException(th, EmptyContext.INSTANCE);
                    }
                    Runnable nextTask = eventLoop.nextTask();
                    // An empty queue ends this run without dispatching it again.
                    if (nextTask == null) {
                        return;
                    }
                    // Kept in arg so that, if the loop yields, the next run starts with this task
                    // instead of losing it.
                    this.arg = nextTask;
                    ranCount++;
                    if (ranCount >= 16) {
                        if (coroutineDispatcher.isDispatchNeeded(eventLoop)) {
                            // Hands this same runnable back to the dispatcher; the task held in
                            // arg runs first on the next invocation, with the counter starting
                            // from zero.
                            coroutineDispatcher.dispatch(eventLoop, this);
                            return;
                        }
                    }
                }
            case 3:
                ((CancellableContinuation) this.target).resumeUndispatched((CoroutineDispatcher) this.arg, Unit.INSTANCE);
                return;
            case 4:
                // Delivers the message; once the retry count reaches 10 it gives up, otherwise it
                // schedules another attempt.
                PushRegistrar pushTask = (PushRegistrar) this.target;
                Context context = pushTask.context;
                PushMessage pushMessage = (PushMessage) this.arg;
                PushCallback pushReceiver = pushTask.callback;
                // Without a callback the message is dropped and no retry is scheduled.
                if (pushReceiver != null) {
                    pushReceiver.onMessage(pushMessage);
                    // The count is compared only after delivery, so the message is handed over
                    // even on the attempt that stops retrying.
                    if (pushTask.retryCount() >= 10) {
                        pushTask.stopRetrying();
                        com.xiaomi.push.ah.a(context).a("100889");
                        return;
                    }
                    PushRetryTask retryCallback = new PushRetryTask(pushTask);
                    // Schedules a new retry task for the same holder after the holder's retry
                    // interval.
                    com.xiaomi.push.ah.a(context).b(retryCallback, PushRegistrar.retryInterval);
                    return;
                }
                return;
            case 5:
                WebView webView = (WebView) this.arg;
                // The script comes from target and the web view from arg, unlike most branches;
                // the result goes to a fresh callback.
                webView.evaluateJavascript((String) this.target, new JsResultCallback());
                return;
            case 6:
                String stat = (String) this.target;
                // An empty stat skips the first subscribe call and goes straight to draining
                // stored stats. A non-empty stat must subscribe successfully first; otherwise the
                // branch does nothing more.
                if (TextUtils.isEmpty(stat) || HmsPrefs.INSTANCE.statSubscribe((Context) this.arg, stat)) {
                    // Keeps submitting the first stored stat while submissions succeed, at most 4 times.
                    for (int attempt = 0; attempt < 4; attempt++) {
                        Context statContext = (Context) this.arg;
                        String storedStat = null;
                        // Peeks under the class monitor. A null context or an empty payload leaves
                        // storedStat null, which ends the loop.
                        synchronized (ProcessStateUtils.class) {
                            LogUtils.debug("RecordPref", "stat peek");
                            if (statContext != null) {
                                DeviceIdManager record = ProcessStateUtils.loadStatRecord(statContext);
                                // Because the payload is a LinkedHashMap, the entry read below is
                                // the earliest one inserted.
                                if (!((LinkedHashMap) record.payload).isEmpty()) {
                                    try {
                                        storedStat = (String) ((Map.Entry) ((LinkedHashMap) record.payload).entrySet()
                                                .iterator().next()).getValue();
                                    } catch (Throwable error) {
                                        // A read failure is logged and leaves storedStat null,
                                        // which ends the loop below.
                                        LogUtils.error(error);
                                    }
                                }
                            }
                        }
                        // Each attempt reads the record again, so the stat submitted can differ
                        // from one attempt to the next.
                        if (TextUtils.isEmpty(storedStat) || !HmsPrefs.INSTANCE.statSubscribe((Context) this.arg, storedStat)) {
                            return;
                        }
                    }
                    return;
                }
                return;
            case 7:
                // The listener is read and called while holding the holder's lock, so other code
                // that takes the same lock cannot swap it during the call.
                synchronized (((ListenerHolder) this.target).lock) {
                    Object listener = ((ListenerHolder) this.target).listener;
                    ((CompleteListener) listener).onComplete((PendingTask) this.arg);
                }
                return;
            case 8:
                // Clears the pending job and, unless the cancel check says to stop, schedules a new
                // one without delay.
                DetectionController detectionController = (DetectionController) this.arg;
                detectionController.pendingJob = null;
                // The cancel check returns a Boolean; true leaves scheduledJob as it was.
                if (!((Boolean) detectionController.cancelCheck.invoke()).booleanValue()) {
                    detectionController.scheduledJob = detectionController.scheduleJob(0L, (OverlayGuideLambda) this.target);
                    return;
                }
                return;
            case 9:
                ValueDelivery.deliver(this.arg, (ResultSink) this.target);
                return;
            case 10:
                ((IDBindCallback) this.arg).onSuccess((IDBindResult) this.target);
                return;
            case 11:
                KsInterstitialListener kSInterstitialAdListener = (KsInterstitialListener) this.target;
                Activity activity = (Activity) this.arg;
                // Nothing is shown when the listener has no interstitial ad.
                if (kSInterstitialAdListener.interstitialAd != null) {
                    boolean muted = kSInterstitialAdListener.isMuted();
                    // Video sound is enabled exactly when the listener reports that it is not
                    // muted.
                    KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().videoSoundEnable(!muted).build();
                    kSInterstitialAdListener.interstitialAd.showInterstitialAd(activity, playConfig);
                    return;
                }
                return;
            case 12:
                GdtAdHolder adHolder = (GdtAdHolder) this.target;
                ViewGroup viewGroup = (ViewGroup) this.arg;
                // With no banner view, nothing happens, not even clearing the container.
                if (adHolder.bannerView != null) {
                    // Cleared before attaching so the banner becomes the container's only content.
                    viewGroup.removeAllViews();
                    Context containerContext = viewGroup.getContext();
                    boolean inActivity = containerContext instanceof Activity;
                    // A container whose context is not an activity, or that already has a parent,
                    // gets the banner attached directly.
                    if (!inActivity || viewGroup.getParent() != null) {
                        adHolder.attachTo(viewGroup);
                        return;
                    }
                    ViewGroup contentView = (ViewGroup) ((Activity) containerContext).findViewById(android.R.id.content);
                    if (contentView != null) {
                        // Keep the container invisibly in the content view while the ad is attached
                        viewGroup.setAlpha(0f);
                        contentView.addView(viewGroup);
                    }
                    // Attaches even when the activity has no content view; in that case the
                    // container stays detached the whole time.
                    adHolder.attachTo(viewGroup);
                    if (contentView != null) {
                        // Removed again and made opaque, so the container ends up with no parent,
                        // as it started.
                        contentView.removeView(viewGroup);
                        viewGroup.setAlpha(1f);
                        return;
                    }
                    return;
                }
                return;
            case 13:
                // Only when reporting is allowed is the observer replaced; otherwise any current
                // observer keeps running.
                if (MonitorReporter.isReportable(AppEnv.context)) {
                    String path = (String) this.arg;
                    ObserverCallback eventCallback = (ObserverCallback) this.target;
                    FileObserver fileObserver = ProcessStateUtils.cachedRecord;
                    if (fileObserver != null) {
                        // Stops the previous observer so that only the one stored in the shared
                        // static field keeps watching.
                        fileObserver.stopWatching();
                    }
                    StatFileObserver statFileObserver = new StatFileObserver(path, eventCallback, path);
                    ProcessStateUtils.cachedRecord = statFileObserver;
                    statFileObserver.startWatching();
                    return;
                }
                return;
            case 14:
                AccountCacheHelper accountCacheHelper = (AccountCacheHelper) this.target;
                AccountManager accountManager = accountCacheHelper.accountManager;
                ConcurrentHashMap userData = accountCacheHelper.userData;
                try {
                    // Writes only when there is cached data and an account manager; otherwise the
                    // cache is left untouched.
                    if (userData.size() > 0 && accountManager != null) {
                        for (Map.Entry entry : (Set<Map.Entry>) userData.entrySet()) {
                            // Null entries are skipped; every other key and value is written as
                            // user data on the account held in arg.
                            if (entry != null) {
                                accountManager.setUserData((Account) this.arg, (String) entry.getKey(), (String) entry.getValue());
                            }
                        }
                        // Cleared only after every write succeeds. An exception partway through
                        // leaves all entries, including those already written, in the cache.
                        userData.clear();
                    }
                    return;
                } catch (Throwable error) {
                    // Any failure, including a failed cast, is logged with a fixed tag and not
                    // rethrown.
                    accountCacheHelper.owner.logger.error(Collections.singletonList("AccountCacheHelper"), "Set account failed", error);
                    return;
                }
            case 15:
                // Finishes sign-in: on success the account accessor and scopes go to the API manager,
                // otherwise the failed connection result is reported; the coordinator is released
                // either way.
                SignInCoordinator signInCoordinator = (SignInCoordinator) this.target;
                SignInResult signInResult = (SignInResult) this.arg;
                // Both the sign-in result and the resolve-account result must be a success.
                if (signInResult.connectionResult.getErrorCode() == ConnectionResult.SUCCESS) {
                    ResolveAccountResponse resolveAccountResponse = signInResult.resolveResponse;
                    // A null resolve response throws here, before the coordinator is released.
                    Preconditions.checkNotNull(resolveAccountResponse);
                    ConnectionResult connectionResult = resolveAccountResponse.connectionResult;
                    if (connectionResult.getErrorCode() != ConnectionResult.SUCCESS) {
                        String resultText = String.valueOf(connectionResult);
                        Exception exc = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: " + resultText, exc);
                        signInCoordinator.apiManager.fail(connectionResult);
                        // Released here because this branch returns before the shared release at
                        // the end.
                        signInCoordinator.releaser.release();
                        return;
                    }
                    ApiManager apiManager = signInCoordinator.apiManager;
                    IBinder iBinder = resolveAccountResponse.accountBinder;
                    IAccountAccessor accountAccessor = null;
                    if (iBinder != null) {
                        // Reading the field makes sure the stub class is initialized
                        int stubId = AccountAccessorStub.GET_ACCOUNT_TRANSACTION;
                        // A binder in the same process yields its local implementation; otherwise
                        // calls go through a proxy wrapping the binder.
                        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        if (localInterface instanceof IAccountAccessor) {
                            accountAccessor = (IAccountAccessor) localInterface;
                        } else {
                            accountAccessor = new AccountAccessorProxy(iBinder);
                        }
                    }
                    Set set = signInCoordinator.scopes;
                    // A missing binder or missing scopes is reported as a sign-in-required
                    // failure.
                    if (accountAccessor != null && set != null) {
                        apiManager.accountAccessor = accountAccessor;
                        apiManager.scopes = set;
                        // The accessor and scopes are stored even when not signed in, but the
                        // dispatcher is notified only while signed in.
                        if (apiManager.signedIn) {
                            apiManager.dispatcher.notifySignIn(accountAccessor, set);
                        }
                    } else {
                        Exception exc2 = new Exception();
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", exc2);
                        apiManager.fail(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
                    }
                } else {
                    ApiManager apiManager = signInCoordinator.apiManager;
                    ConnectionResult connectionResult = signInResult.connectionResult;
                    apiManager.fail(connectionResult);
                }
                // Reached from both the success path and the failed-sign-in path.
                signInCoordinator.releaser.release();
                return;
            // Any op outside 0 to 15 lands here and reports the failure stored in arg to the
            // listener, under the holder's lock.
            default:
                synchronized (((ListenerHolder) this.target).lock) {
                    Object listener = ((ListenerHolder) this.target).listener;
                    SdkResult sdkResults = (SdkResult) this.arg;
                    Exception error;
                    // The result's lock is taken inside the holder's lock, so this branch always
                    // acquires the two locks in that order.
                    synchronized (sdkResults.lock) {
                        error = sdkResults.error;
                    }
                    // A missing error throws here instead of calling the listener with null.
                    Preconditions.checkNotNull(error);
                    ((OnFailureListener) listener).onFailure(error);
                }
                return;
        }
    }
}
