/*
 * Gathers unrelated roles in one callback class; type picks the role and target holds its
 * collaborator: a crash guard that also hooks main-looper message logging, SharedPreferences
 * opened from device-protected storage, a cached thread pool, a latch, payment route results, a
 * one-way binder call, device-info JSON, and ad SDK listeners that forward events as SparseArray
 * messages. Methods cast target to the class their role expects, so a call on an instance built
 * for another role throws ClassCastException. The static crash methods do nothing until
 * getInstance has built the singleton, and the report builders return null unless crashState was
 * set.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Printer;
import android.util.SparseArray;

import com.apm.insight.nativecrash.NativeImpl;
import com.huawei.hms.support.log.HMSLog;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.ss.android.dypay.R;
import com.ss.android.dypay.base.PaymentSession;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Multi-purpose callback object; {@link #type} selects which role the instance plays
 * and what {@link #target} holds.
 */
public class AdCallbackHub implements NativeADEventListener, BinaryCallback, UnifiedInterstitialMediaListener, UnifiedInterstitialADListener, NativeExpressMediaListener, com.ss.android.dypay.route.RouteCallback, InfoSupplier, StoreAccess {

    /**
     * Set once by getInstance under the class lock; volatile so that a thread which reads it as
     * non-null also sees the fully constructed instance (double-checked locking).
     */
    public static volatile AdCallbackHub instance;

    /**
     * Written by the Context constructor only when CrashSettings.looperMonitorEnabled is true;
     * while it is null, getCrashReports and buildCrashReport return null.
     */
    public static MessageTracker crashState;

    /**
     * Role code. The constructors shown set 0 (crash guard), 1 (preferences), 2 (thread pool) and
     * 9 (latch). The ad listeners branch on 4 and 6, buildDeviceInfo branches on 5, and
     * suspendReplaceItem creates type 14. The int and Object/int constructors accept any value.
     */
    public final int type;
	/**
	 * Public and not final, so it can be replaced after construction. The int-only constructor
	 * leaves it null, so whatever method runs next must find in it the type that method casts to.
	 */
	public Object target;

    /**
     * Builds the process crash guard. Looper monitoring below runs only if it is enabled, and its
     * static flags install the printer hook and the dispatch listener at most once per process,
     * even if this constructor runs more than once.
     */
    public AdCallbackHub(Context context) {
        this.type = 0;
        this.target = new NativeCrashGuard(context);
        if (CrashSettings.looperMonitorEnabled) {
            MessageTracker tracker = new MessageTracker();
            tracker.status = 0;
            tracker.messageIndex = 0;
            // These starting values hold only until the install branch below. That branch
            // overwrites thresholdMillis with 300 if installed is still false after
            // TrackerRegistration has received the tracker.
            tracker.thresholdMillis = 200;
            tracker.lastTime = -1L;
            tracker.startTime = -1L;
            tracker.threadId = -1;
            tracker.startCpuTime = -1L;
            tracker.installed = false;
            new TrackerRegistration(tracker);
            // Published before history and the observer are set, so a concurrent getCrashReports
            // may see a null history; its catch then yields an empty array.
            crashState = tracker;
            if (!tracker.installed) {
                tracker.installed = true;
                tracker.thresholdMillis = 300;
                MessageHistory history = new MessageHistory();
                history.entries = new ArrayList<>();
                history.capacity = 100;
                tracker.history = history;
                tracker.dispatchObserver = new DispatchObserver(tracker);
                // A static flag, so a second tracker skips creating the listener and the hook and
                // only adds its own observer below.
                if (!LooperDispatchHub.initialized) {
                    LooperDispatchHub.initialized = true;
                    LooperDispatchHub.listener = new DispatchListener();
                    if (!LooperPrinterHook.hooked) {
                        LooperPrinterHook.hooked = true;
                        LooperPrinterWrapper compositePrinter = new LooperPrinterWrapper();
                        compositePrinter.printers = new ArrayList<>();
                        new ArrayList<>();
                        compositePrinter.pendingPrinters = new ArrayList<>();
                        compositePrinter.hasPendingPrinters = false;
                        LooperPrinterHook.printer = compositePrinter;
                        // Keep any printer already installed on the main looper
                        Printer printer = null;
                        try {
                            // Reads the main looper's private logging printer by reflection. Any
                            // failure leaves printer null, and the composite printer is then
                            // installed alone.
                            Field declaredField = Class.forName("android.os.Looper").getDeclaredField("mLogging");
                            declaredField.setAccessible(true);
                            printer = (Printer) declaredField.get(Looper.getMainLooper());
                        } catch (Exception unused) {
                        }
                        if (printer != null) {
                            LooperPrinterHook.printer.printers.add(printer);
                        }
                        // The looper holds a single printer, so the earlier one survives only
                        // through printers.
                        Looper.getMainLooper().setMessageLogging(LooperPrinterHook.printer);
                    }
                    DispatchListener listener = LooperDispatchHub.listener;
                    // The contains check stops the same listener from being added twice.
                    // hasPendingPrinters turns true only when one is actually added.
                    if (listener != null && !LooperPrinterHook.printer.pendingPrinters.contains(listener)) {
                        LooperPrinterHook.printer.pendingPrinters.add(listener);
                        LooperPrinterHook.printer.hasPendingPrinters = true;
                    }
                }
                DispatchObserver observer = tracker.dispatchObserver;
                CopyOnWriteArrayList observers = LooperDispatchHub.observers;
                synchronized (observers) {
                    // Unlike the listener above, observers are not checked for duplicates, so each
                    // tracker that reaches this branch adds one more observer.
                    observers.add(observer);
                }
                TrackerScheduler.schedule(TrackerScheduler.currentTask());
            }
        }
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass. This must run before markSessionStart and updateNativeCrashFlag, which otherwise
     * return at once.
     */
    public static AdCallbackHub getInstance(Context context) {
        if (instance == null) {
            synchronized (AdCallbackHub.class) {
                if (instance == null) {
                    instance = new AdCallbackHub(context);
                }
            }
        }
        return instance;
    }

    public static void markSessionStart() {
        if (instance == null) {
            return;
        }
        NativeCrashGuard guard = (NativeCrashGuard) instance.target;
        if (guard == null) {
            return;
        }
        guard.getClass();
        // The counter file is written only while NativeImpl.c is true, and the start time and
        // started flag below are set either way. Example: launchCount 1 writes "2", the next
        // updateNativeCrashFlag reads 2, and it passes false to NativeImpl.f.
        if (NativeImpl.c) {
            try {
                CodecUtil.writeText(guard.getCounterFile(), String.valueOf(guard.launchCount + 1), false);
            } catch (Throwable th) {
                int flag = NpthState.flag;
                // A write failure is reported under "NPTH_CATCH" and does not stop the session
                // from being marked as started.
                ErrorReporter.report(th, "NPTH_CATCH");
            }
        }
        guard.startUptime = SystemClock.uptimeMillis();
        guard.started = true;
    }

    /**
     * Reads the counter file into launchCount and passes launchCount < 2 to NativeImpl.f: "0" or
     * "1" give true, and "2" or more give false. Integer.decode also accepts hex text such as
     * "0x2". An IOException passes true. Any other failure, such as text that decode rejects,
     * keeps the old launchCount, deletes the file and leaves NativeImpl.f uncalled.
     */
    public static void updateNativeCrashFlag() {
        if (instance == null) {
            return;
        }
        NativeCrashGuard guard = (NativeCrashGuard) instance.target;
        if (guard == null) {
            return;
        }
        File file = guard.getCounterFile();
        try {
            guard.launchCount = Integer.decode(CodecUtil.readText(file.getAbsolutePath())).intValue();
            if (guard.launchCount >= 2) {
                NativeImpl.f(false);
            } else {
                NativeImpl.f(true);
            }
        } catch (IOException unused) {
            NativeImpl.f(true);
        } catch (Throwable th) {
            CodecUtil.delete(file);
        }
    }

    /**
     * Null records are skipped. index and id advance together, so each id equals its array index plus
     * 1. A failure part way through returns the entries converted so far.
     */
    public static JSONArray getCrashReports() {
        MessageTracker tracker = crashState;
        // With no tracker the result is null rather than an empty array, so callers must handle
        // both.
        if (tracker == null) {
            return null;
        }
        JSONArray jSONArray = new JSONArray();
        try {
            ArrayList<MessageRecord> records = tracker.history.snapshot();
            int index = 0;
            int id = 0;
            for (MessageRecord record : records) {
                if (record != null) {
                    id++;
                    JSONObject json = record.toJson();
                    json.put("id", id);
                    jSONArray.put(index, json);
                    index++;
                }
            }
        } catch (Throwable unused) {
        }
        return jSONArray;
    }

    /**
     * now must use the same clock as tracker.startTime, for example startTime 1000 and now 1450 give
     * wallDuration 450. If threadId is negative or the native read fails, CPU time is 0 and
     * cpuDuration becomes -startCpuTime.
     */
    public static JSONObject buildCrashReport(long now) {
        MessageTracker tracker = crashState;
        if (tracker == null) {
            return null;
        }
        MessageRecord record = new MessageRecord();
        // currentMessage and status are read from the shared tracker without locking, so the
        // record shows them as they are at the moment of this call.
        record.message = tracker.currentMessage;
        record.wallDuration = now - tracker.startTime;
        long cpuTime = 0;
        if (tracker.threadId >= 0) {
            try {
                // The value NativeImpl.m returns for the thread is scaled by
                // CpuClock.millisPerTick(). For example, 25 ticks at 10 ms per tick give 250, and
                // with startCpuTime 100 that makes cpuDuration 150.
                long ticks = NativeImpl.m(tracker.threadId);
                cpuTime = CpuClock.millisPerTick() * ticks;
            } catch (Throwable unused) {
            }
        }
        record.cpuDuration = cpuTime - tracker.startCpuTime;
        record.status = tracker.status;
        return record.toJson();
    }

    /**
     * Reports code "2" with the failure text. target must be a TaskRunner whose second is the
     * CashierPayController.
     */
    @Override
    public void a(String str) {
        JSONObject commonParams = PayEventReporter.appAvailability;
        // The exception is reported before the controller finishes, so it is sent even if
        // finishing throws.
        PayEventReporter.reportException(str);
        CashierPayController handler = (CashierPayController) ((TaskRunner) this.target).getSecond();
        // "2" goes with the failure text, while b() passes "0" with the success text; the third
        // argument is empty in both.
        String code = String.valueOf(2);
        String message = handler.getActivity().getString(R.string.dypay_goto_dy_fail);
        handler.finishWithResult(code, message, "");
    }

    @Override
    public void b() {
        JSONObject commonParams = PayEventReporter.appAvailability;
        JSONObject params = new JSONObject();
        // Sends this event with an empty parameter object for the current PaymentSession before
        // finishing with code "0" and the success text.
        PayEventReporter.sendEvent(PaymentSession.current, "out_wallet_cashier_out_to_in", params);
        CashierPayController handler = (CashierPayController) ((TaskRunner) this.target).getSecond();
        String code = String.valueOf(0);
        String message = handler.getActivity().getString(R.string.dypay_goto_dy_success);
        handler.finishWithResult(code, message, "");
    }

    /**
     * Treats target as a HashMap of string fields. The result is true only when the map is
     * non-null and non-empty and all seven keys map to non-empty text. A value that is not a
     * CharSequence throws ClassCastException instead of returning false.
     */
    public boolean isCrashInfoValid() {
        HashMap crashInfo = (HashMap) this.target;
        return crashInfo != null && !crashInfo.isEmpty() && !TextUtils.isEmpty((CharSequence) crashInfo.get("process_name")) && !TextUtils.isEmpty((CharSequence) crashInfo.get("crash_thread_name")) && !TextUtils.isEmpty((CharSequence) crashInfo.get("pid")) && !TextUtils.isEmpty((CharSequence) crashInfo.get("tid")) && !TextUtils.isEmpty((CharSequence) crashInfo.get("start_time")) && !TextUtils.isEmpty((CharSequence) crashInfo.get("crash_time")) && !TextUtils.isEmpty((CharSequence) crashInfo.get("signal_line"));
    }

    /**
     * Uses a synchronous commit and ignores its result; with no preferences or no editor the call
     * does nothing.
     */
    public void putBooleanValue(String key, boolean value) {
        SharedPreferences prefs = (SharedPreferences) this.target;
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putBoolean(key, value).commit();
            }
        }
    }

    /**
     * A missing key and missing preferences both give false, so false cannot tell them apart.
     */
    public boolean getBooleanFlag(String key) {
        SharedPreferences prefs = (SharedPreferences) this.target;
        if (prefs != null) {
            return prefs.getBoolean(key, false);
        }
        return false;
    }

    /**
     * Returns false both when the key is absent and when commit fails, so false does not always
     * mean an error.
     */
    public boolean removeKey(String key) {
        SharedPreferences prefs = (SharedPreferences) this.target;
        if (prefs == null || !prefs.contains(key)) {
            return false;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (editor != null) {
            return editor.remove(key).commit();
        }
        return false;
    }

    /**
     * Returns the result of the synchronous commit, or false when there are no preferences or no
     * editor.
     */
    public boolean putStringValue(String key, String value) {
        SharedPreferences prefs = (SharedPreferences) this.target;
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                return editor.putString(key, value).commit();
            }
            return false;
        }
        return false;
    }

    private final void reportAdError(AdError adError) {
    }

    private final void reportAdErrorAlt(AdError adError) {
    }

    private final void resetState() {
    }

    private final void releaseState() {
    }

    /**
     * addItem and pollItem both use the "udid" key of the KeyValueStore held in target.
     */
    @Override
    public void addItem(Object obj) {
        ((KeyValueStore) this.target).putString("udid", (String) obj);
    }

    @Override
    public Object pollItem() {
        return ((KeyValueStore) this.target).getString("udid");
    }

    /**
     * Only checks the string with Utils.isValid and does not look in the store.
     */
    @Override
    public boolean containsItem(Object obj) {
        return Utils.isValid((String) obj);
    }

    /**
     * Compares the two ids with Utils.isSameId and changes nothing.
     */
    @Override
    public boolean swapItem(Object obj, Object obj2) {
        return Utils.isSameId((String) obj, (String) obj2);
    }

    @Override
    public void accept(Object obj, Object obj2) {
        try {
            BaseClient request = (ServiceClient) obj;
            ResultHolder response = (ResultHolder) obj2;
            RemoteServiceBase proxy = (ServiceProxy) request.getService();
            // target is the single argument sent to the request's service. The interface token
            // comes first, then 0 for a null payload or 1 followed by the parcelable's data, so
            // the receiver knows whether data follows.
            Parcelable payload = (Parcelable) this.target;
            Parcel parcel = Parcel.obtain();
            parcel.writeInterfaceToken(proxy.name);
            int marker = ParcelCompat.marker;
            if (payload == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                payload.writeToParcel(parcel, 0);
            }
            try {
                // One-way transaction
                proxy.binder.transact(1, parcel, null, 1);
            } finally {
                // Recycled in finally, so the parcel is returned even if transact throws.
                parcel.recycle();
            }
            // A one-way call returns no reply, so the response is completed with null right away.
            response.setResult(null);
        } catch (Throwable undeclared) {
            // Any Throwable, including the checked RemoteException from transact, reaches the
            // caller unchecked through rethrow.
            throw rethrow(undeclared);
        }
    }

    public AdCallbackHub(int i) {
        // target stays null until it is assigned through the public field.
        this.type = i;
    }

    public AdCallbackHub(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Opens the named preference file from device-protected storage, moving it there once. A null
     * context reports the error and then throws NullPointerException.
     */
    public AdCallbackHub(Context context, String name) {
        this.type = 1;
        SharedPreferences sharedPreferences = null;
        if (context == null) {
            NullChecks.reportNull("context is null!");
            throw null;
        }
        Context createDeviceProtectedStorageContext = context.createDeviceProtectedStorageContext();
        // Records which preference files were already moved to device-protected storage
        SharedPreferences movedRecords = createDeviceProtectedStorageContext.getSharedPreferences("move_to_de_records", Context.MODE_PRIVATE);
        // If the move fails, the records flag stays unset and context remains the original one.
        // The move is then retried on the next construction, and meanwhile the file is read from
        // the original context's storage.
        if (!movedRecords.getBoolean(name, false)) {
            if (createDeviceProtectedStorageContext.moveSharedPreferencesFrom(context, name)) {
                SharedPreferences.Editor edit = movedRecords.edit();
                edit.putBoolean(name, true);
                edit.apply();
                context = createDeviceProtectedStorageContext;
            }
        } else {
            context = createDeviceProtectedStorageContext;
        }
        File file;
        try {
            // Looks for name.xml directly under the chosen context's data directory. A missing
            // file or a failing lookup leads to the getSharedPreferences fallback below.
            file = new File(context.getDataDir() + "/shared_prefs", name.concat(".xml"));
            if (!file.exists()) {
                file = null;
            }
        } catch (Exception e) {
            HmsErrorLogger.logError(e, new StringBuilder("get failed error."), "PushPreferences");
            file = null;
        }
        if (file != null) {
            try {
                // Builds a SharedPreferencesImpl straight from the file by reflection with mode 0.
                // The result is a separate object from any that the Context caches for the same
                // name.
                Constructor<?> declaredConstructor = Class.forName("android.app.SharedPreferencesImpl").getDeclaredConstructor(File.class, Integer.TYPE);
                declaredConstructor.setAccessible(true);
                sharedPreferences = (SharedPreferences) declaredConstructor.newInstance(file, 0);
            } catch (Exception e2) {
                HmsErrorLogger.logError(e2, new StringBuilder("get SharedPreferences error."), "PushPreferences");
            }
        }
        this.target = sharedPreferences;
        if (sharedPreferences == null) {
            // Taken whenever the reflective path produced nothing, including when the file did not
            // exist yet.
            HMSLog.w("PushPreferences", "get new sharedPreferences failed,start to get from context. ");
            this.target = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    public AdCallbackHub(ThreadFactory threadFactory) {
        this.type = 2;
        SynchronousQueue<Runnable> queue = new SynchronousQueue<>();
        TimeUnit unit = TimeUnit.SECONDS;
        // Same settings as a cached pool: no core threads, no upper bound, and idle threads end
        // after 60 seconds. The SynchronousQueue hands each task straight to a thread, starting a
        // new one when none is idle.
        this.target = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, unit, queue, threadFactory);
    }

    public AdCallbackHub() {
        this.type = 9;
        // Count 1, so a single countDown releases every waiter.
        this.target = new CountDownLatch(1);
    }

    @Override
    public void onADExposed() {
        // Type 4 treats target as a NativeAdEventTarget, and every other type, including 6, treats
        // it as an ExpressAdEventTarget. Both send code 60009 to their event callback, and a null
        // callback drops the event.
        switch (this.type) {
            case 4: {
                AdLog.log("onADExposed");
                NativeAdEventTarget nativeTarget = (NativeAdEventTarget) this.target;
                if (nativeTarget.eventCallback != null) {
                    SparseArray sparseArray = new SparseArray();
                    BridgeUtils.fillCallback(60009, sparseArray, -99999987, -99999985, Void.class);
                    nativeTarget.eventCallback.apply(sparseArray);
                    return;
                }
                return;
            }
            default: {
                AdLog.log("onADExposed");
                ExpressAdEventTarget expressTarget = (ExpressAdEventTarget) this.target;
                if (expressTarget.eventCallback != null) {
                    SparseArray sparseArray = new SparseArray();
                    BridgeUtils.fillCallback(60009, sparseArray, -99999987, -99999985, Void.class);
                    expressTarget.eventCallback.apply(sparseArray);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public void onADClicked() {
        // Types 4 and 6 hand the click to their event target. Any other type treats target as an
        // InterstitialAdLoader and sends 60004 through its wrapper, skipping the event when there
        // is no wrapper or callback yet.
        switch (this.type) {
            case 4:
                AdLog.log("onADClicked");
                ((NativeAdEventTarget) this.target).handleClick();
                return;
            case 6:
                AdLog.log("onADClicked");
                ((ExpressAdEventTarget) this.target).handleClick();
                return;
            default: {
                AdLog.log("onADClicked");
                InterstitialAdWrapper wrapper = ((InterstitialAdLoader) this.target).adWrapper;
                if (wrapper != null && wrapper.eventCallback != null) {
                    SparseArray sparseArray = new SparseArray();
                    BridgeUtils.fillCallback(60004, sparseArray, -99999987, -99999985, Void.class);
                    wrapper.eventCallback.apply(sparseArray);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public void onADClosed() {
        // The interstitial listener methods here ignore type and read the loader's wrapper, which
        // exists only after onADReceive. Each sends its own code: close 60006, exposure 60009,
        // left application 60012, opened 60011.
        AdLog.log("onADClose");
        InterstitialAdWrapper wrapper = ((InterstitialAdLoader) this.target).adWrapper;
        if (wrapper == null || wrapper.eventCallback == null) {
            return;
        }
        SparseArray sparseArray = new SparseArray();
        BridgeUtils.fillCallback(60006, sparseArray, -99999987, -99999985, Void.class);
        wrapper.eventCallback.apply(sparseArray);
    }

    @Override
    public void onADExposure() {
        AdLog.log("onADExposure");
        InterstitialAdWrapper wrapper = ((InterstitialAdLoader) this.target).adWrapper;
        if (wrapper == null || wrapper.eventCallback == null) {
            return;
        }
        SparseArray sparseArray = new SparseArray();
        BridgeUtils.fillCallback(60009, sparseArray, -99999987, -99999985, Void.class);
        wrapper.eventCallback.apply(sparseArray);
    }

    @Override
    public void onADLeftApplication() {
        AdLog.log("onADLeftApplication");
        InterstitialAdWrapper wrapper = ((InterstitialAdLoader) this.target).adWrapper;
        if (wrapper == null || wrapper.eventCallback == null) {
            return;
        }
        SparseArray sparseArray = new SparseArray();
        BridgeUtils.fillCallback(60012, sparseArray, -99999987, -99999985, Void.class);
        wrapper.eventCallback.apply(sparseArray);
    }

    @Override
    public void onADOpened() {
        AdLog.log("onADOpened");
        InterstitialAdWrapper wrapper = ((InterstitialAdLoader) this.target).adWrapper;
        if (wrapper == null || wrapper.eventCallback == null) {
            return;
        }
        SparseArray sparseArray = new SparseArray();
        BridgeUtils.fillCallback(60011, sparseArray, -99999987, -99999985, Void.class);
        wrapper.eventCallback.apply(sparseArray);
    }

    @Override
    public void onADReceive() {
        // The wrapper is built once around the loader's interstitialAd and reused on later
        // receives; nothing is built when loadCallback is null.
        AdLog.log("adn onADReceive");
        InterstitialAdLoader loader = (InterstitialAdLoader) this.target;
        if (loader.loadCallback != null) {
            if (loader.adWrapper == null) {
                UnifiedInterstitialAD unifiedInterstitialAD = loader.interstitialAd;
                InterstitialAdWrapper wrapper = new InterstitialAdWrapper(1);
                wrapper.ad = unifiedInterstitialAD;
                loader.adWrapper = wrapper;
            }
            SparseArray sparseArray = new SparseArray();
            // The load result carries 60008 and puts the wrapper under 50005. -99999985 holds null
            // here, whereas the hand-built event messages put Void.class there.
            sparseArray.put(-99999987, 60008);
            sparseArray.put(-99999985, null);
            sparseArray.put(50005, loader.adWrapper);
            loader.loadCallback.apply(sparseArray);
        }
    }

    @Override
    public void onADStatusChanged() {
        switch (this.type) {
            case 6:
                return;
            default:
                return;
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // Sends 60001 with the error under 50006; the AdErrorFunction lets the callback read the
        // code and message by key. No wrapper is created.
        AdLog.log("adnOnError adError = " + adError);
        InterstitialAdLoader loader = (InterstitialAdLoader) this.target;
        if (loader.loadCallback != null) {
            SparseArray sparseArray = new SparseArray();
            sparseArray.put(-99999987, 60001);
            sparseArray.put(-99999985, null);
            sparseArray.put(50006, new AdErrorFunction(adError));
            loader.loadCallback.apply(sparseArray);
        }
    }

    @Override
    public void onRenderFail() {
        switch (this.type) {
            case 2:
                return;
            case 5:
                return;
            default:
                return;
        }
    }

    @Override
    public void onRenderSuccess() {
        switch (this.type) {
            case 2:
                return;
            case 5:
                return;
            default:
                return;
        }
    }

    @Override
    public void onVideoCached() {
        switch (this.type) {
            case 2:
            default:
                return;
            case 5:
                return;
        }
    }

    @Override
    public void onVideoComplete(NativeExpressADView nativeExpressADView) {
        // Here target is an ExpressAdWrapper, so this listener is a different instance from the
        // ad-event ones; completion sends 60005.
        AdLog.log("onVideoComplete nativeExpressADView = " + nativeExpressADView);
        ExpressAdWrapper wrapper = (ExpressAdWrapper) this.target;
        if (wrapper.eventCallback != null) {
            SparseArray sparseArray = new SparseArray();
            BridgeUtils.fillCallback(60005, sparseArray, -99999987, -99999985, Void.class);
            wrapper.eventCallback.apply(sparseArray);
        }
    }

    @Override
    public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
        AdLog.log("onVideoError nativeExpressADView = " + nativeExpressADView + " adError = " + adError);
        ExpressAdWrapper wrapper = (ExpressAdWrapper) this.target;
        if (wrapper.eventCallback != null) {
            SparseArray sparseArray = new SparseArray();
            // Built by hand instead of with BridgeUtils.fillCallback so the error can be added under 50006.
            sparseArray.put(-99999987, 60010);
            sparseArray.put(-99999985, Void.class);
            sparseArray.put(50006, new AdErrorFunction(adError));
            wrapper.eventCallback.apply(sparseArray);
        }
    }

    @Override
    public void onVideoInit() {
        switch (this.type) {
            case 2:
            default:
                return;
            case 5:
                return;
        }
    }

    @Override
    public void onVideoLoading() {
        switch (this.type) {
            case 2:
            default:
                return;
            case 5:
                return;
        }
    }

    @Override
    public void onVideoPageClose() {
        switch (this.type) {
            case 2:
            default:
                return;
            case 5:
                return;
        }
    }

    @Override
    public void onVideoPageOpen() {
        switch (this.type) {
            case 2:
            default:
                return;
            case 5:
                return;
        }
    }

    @Override
    public void onVideoPause() {
        switch (this.type) {
            case 2:
            default:
                return;
            case 5:
                return;
        }
    }

    @Override
    public void onVideoReady(long j) {
        switch (this.type) {
            case 2:
            default:
                return;
            case 5:
                return;
        }
    }

    @Override
    public void onVideoStart() {
        switch (this.type) {
            case 2:
            default:
                return;
            case 5:
                return;
        }
    }

    @Override
    public void onVideoCached(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onVideoInit(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onVideoLoading(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onVideoPause(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onVideoReady(NativeExpressADView nativeExpressADView, long j) {
    }

    @Override
    public void onVideoStart(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public Object suspendReplaceItem(Object key, Object value, KeyValueStore cache) {
        // Delegates to cache.compute for the key, passing a new type-14 instance around the same
        // cache. The result is cast to String, so any other value throws ClassCastException.
        return (String) cache.compute((String) key, (String) value, new AdCallbackHub(cache, 14));
    }

    @Override
    public JSONObject buildDeviceInfo() {
        // Type 5 reports the app id and the main-process flag from an AppLogSession; every other
        // type reads a DeviceRegistry.
        switch (this.type) {
            case 5: {
                AppLogSession session = (AppLogSession) this.target;
                JSONObject info = new JSONObject();
                try {
                    info.put("appId", session.config.appId);
                    info.put("isMainProcess", session.processInfo.isMainProcess());
                } catch (Throwable unused) {
                }
                return info;
            }
            default: {
                JSONObject info = new JSONObject();
                try {
                    info.put("appId", ((DeviceRegistry) this.target).registerParams.appId);
                    // Missing header ids become "" through optString. A throw stops the filling,
                    // and the keys already put are returned; for example, a failing getSsid leaves
                    // only appId, did and bdDid.
                    info.put("did", ((DeviceRegistry) this.target).header.optString("device_id", ""));
                    info.put("bdDid", ((DeviceRegistry) this.target).header.optString("bd_did", ""));
                    info.put("ssid", ((DeviceRegistry) this.target).getSsid());
                    info.put("installId", ((DeviceRegistry) this.target).header.optString("install_id", ""));
                    info.put("uuid", ((DeviceRegistry) this.target).getUuid());
                    info.put("uuidType", ((DeviceRegistry) this.target).getUuidType());
                } catch (Throwable unused) {
                }
                return info;
            }
        }
    }

    @Override
    public void onADError(AdError adError) {
        switch (this.type) {
            case 2:
            default:
                return;
            case 5:
                return;
        }
    }

    @Override
    public void onVideoError(AdError adError) {
        // target is the InterstitialAdWrapper itself, not the loader, so the media listener is a
        // separate instance. Its message has the same shape as onNoAD's but uses 60010 and
        // Void.class.
        AdLog.log("onVideoError adError = " + adError);
        InterstitialAdWrapper wrapper = (InterstitialAdWrapper) this.target;
        if (wrapper.eventCallback != null) {
            SparseArray sparseArray = new SparseArray();
            sparseArray.put(-99999987, 60010);
            sparseArray.put(-99999985, Void.class);
            sparseArray.put(50006, new AdErrorFunction(adError));
            wrapper.eventCallback.apply(sparseArray);
        }
    }

    @Override
    public void onVideoComplete() {
        // Interstitial video completion sends 60005 to the same wrapper's callback, the same code
        // as express video completion.
        AdLog.log("onVideoComplete");
        InterstitialAdWrapper wrapper = (InterstitialAdWrapper) this.target;
        if (wrapper.eventCallback != null) {
            SparseArray sparseArray = new SparseArray();
            BridgeUtils.fillCallback(60005, sparseArray, -99999987, -99999985, Void.class);
            wrapper.eventCallback.apply(sparseArray);
        }
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call, so no throws clause is needed. The return
        // type only lets callers write throw rethrow(t); the method never returns.
        throw (T) thrown;
    }
}
