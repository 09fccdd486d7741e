/*
 * Runs one of many small jobs chosen by kind, each reading its inputs from the two untyped fields
 * argument and target and casting them to what that branch expects. Jobs cover initialization,
 * push message dispatch, drag settling, log upload, flushing account user data, draining buffered
 * monitor events, sending report batches, showing ads, connection results, and completing or
 * forwarding task results. Constructors fix kind. A kind paired with an argument or target of the
 * wrong type causes a ClassCastException when run executes. Kinds above 15 fall to the default
 * branch, which forwards a task result to a listener.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.apm.insight.CrashType;
import com.bytedance.framwork.core.apm.SDKMonitor;
import com.bytedance.msdk.adapter.gdt.base.config.MediationInitConfig;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.huawei.hms.api.HuaweiApiClientImpl;
import com.huawei.hms.push.utils.JsonUtil;
import com.huawei.hms.support.api.ResolveResult;
import com.huawei.hms.support.api.push.PushReceiver;
import com.huawei.hms.support.log.HMSLog;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.internal.Util;

import org.json.JSONObject;

public final class TaskRunnable2 implements Runnable {
    /**
     * Selects the branch taken in run; set once by the constructor.
     */
    public final int kind;
    /**
     * Inputs for the chosen branch, typed by kind; public and non-final so a caller can fill them
     * after construction.
     */
    public Object argument;
    public Object target;

    /**
     * Builds a kind 13 job that runs the sync task and then opens the condition variable, so a
     * thread blocked on it can continue.
     */
    public TaskRunnable2(SyncTask syncTask, ConditionVariable conditionVariable) {
        this.kind = 13;
        this.argument = syncTask;
        this.target = conditionVariable;
    }

    /**
     * Used by kind 15. If the task in argument was canceled, the holder's task is marked complete
     * and canceled under its lock. It returns early when that task is already complete, so this
     * path flushes listeners at most once, and the flush happens after the lock is released.
     * Otherwise the holder's task gets a null result.
     */
    private final void completeRequest() {
        boolean canceled = ((Task) this.argument).canceled;
        ResultHolder resultHolder = (ResultHolder) this.target;
        if (canceled) {
            Task task = resultHolder.task;
            synchronized (task.lock) {
                if (task.complete) {
                    return;
                }
                task.complete = true;
                task.canceled = true;
            }
            task.listenerQueue.flush(task);
            return;
        }
        resultHolder.task.setResult(null);
    }

    @Override
    public final void run() {
        // Starts true and is cleared only by kind 4, when inputs are missing or the upload fails
        // or throws.
        boolean uploaded = true;
        switch (this.kind) {
            case 0:
                Context context = (Context) this.argument;
                AdHolder adHolder = (AdHolder) this.target;
                // Initialization runs before the stats record, so the record is written only after
                // init returns.
                adHolder.init(context);
                AppStatsUtil.record(context, TaskRunnable2.class.getName());
                return;
            case 1:
                HuaweiApiClientImpl.b(((HuaweiClientHolder) this.target).client, (ResolveResult) this.argument);
                return;
            case 2:
                // The outgoing intent keeps the push intent's package, so it is addressed to that
                // package only.
                Intent intent = new Intent("com.huawei.push.action.MESSAGING_EVENT");
                Intent pushIntent = (Intent) this.target;
                intent.setPackage(pushIntent.getPackage());
                try {
                    JSONObject message = PushReceiver.a(pushIntent);
                    String moduleName = JsonUtil.getString(message, "moduleName", "");
                    int msgType = JsonUtil.getInt(message, "msgType", 0);
                    int status = JsonUtil.getInt(message, "status", 0);
                    PushStatus pushStatus = PushStatus.SUCCESS;
                    // A status of 0 gives error 0; any other status gives the single fixed code
                    // written here.
                    int errorCode = status == 0 ? 0 : 800300010;
                    Bundle bundle = new Bundle();
                    // Only a message from module "Push" with msgType 1 becomes a delivery receipt.
                    // Every other message becomes a received-message bundle that copies all extras
                    // first, so the named keys written afterwards replace any extras with the same
                    // names.
                    if (!"Push".equals(moduleName) || msgType != 1) {
                        if (pushIntent.getExtras() != null) {
                            bundle.putAll(pushIntent.getExtras());
                        }
                        bundle.putString("message_type", "received_message");
                        bundle.putString("message_id", pushIntent.getStringExtra("msgIdStr"));
                        bundle.putByteArray("message_body", pushIntent.getByteArrayExtra("msg_data"));
                        bundle.putString("device_token",
                                com.huawei.hms.push.a_2.a(pushIntent.getByteArrayExtra("device_token")));
                        bundle.putInt("inputType", 1);
                        bundle.putString("message_proxy_type", pushIntent.getStringExtra("message_proxy_type"));
                    } else {
                        bundle.putString("message_type", "delivery");
                        bundle.putString("message_id", JsonUtil.getString(message, "msgId", ""));
                        bundle.putInt("error", errorCode);
                        bundle.putString("transaction_id", JsonUtil.getString(message, "transactionId", ""));
                    }
                    com.huawei.hms.push.r dispatcher = new com.huawei.hms.push.r();
                    // The dispatcher's boolean result only decides which log line is written; both
                    // outcomes end the job.
                    if (dispatcher.a((Context) this.argument, bundle, intent)) {
                        HMSLog.i("PushReceiver", "receive " + pushIntent.getAction() + " and start service success");
                        return;
                    }
                    HMSLog.e("PushReceiver", "receive " + pushIntent.getAction() + " and start service failed");
                    return;
                } catch (RuntimeException e) {
                    HMSLog.e("PushReceiver", "handle push message occur exception.");
                    return;
                }
            case 3:
                // The drag helper is read by field name; a null result or a finished settle ends
                // the loop. While settling continues, the job reposts itself on the view's next
                // animation frame, advancing the settle one frame per run.
                ViewDragHelper dragHelper = Util.readFieldOrNull(this.target, ViewDragHelper.class, "viewDragHelper");
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    ViewCompat.postOnAnimation((View) this.argument, this);
                }
                return;
            case 4:
                AlogUploader uploader = AlogUploader.getInstance();
                AlogTask alogTask = (AlogTask) this.argument;
                String appId = alogTask.appId;
                String deviceId = alogTask.deviceId;
                String processName = alogTask.processName;
                List list = alogTask.logFiles;
                uploader.getClass();
                // Any empty id or process name, or a null or empty log list, skips the network
                // call and counts as not uploaded.
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(processName) || list == null || list.size() == 0) {
                    uploaded = false;
                } else {
                    try {
                        uploaded = HttpUploader.upload(AppEnv.settings.getAlogUploadUrl(), appId, deviceId, processName, list);
                    } catch (Throwable th) {
                        th.printStackTrace();
                        uploaded = false;
                    }
                }
                ThrowableUtil.log("upload ALog " + alogTask.logFiles);
                // The path held in target is handed on only after a successful upload.
                if (uploaded) {
                    CodecUtil.handleUploaded((String) this.target);
                    return;
                }
                return;
            case 5:
                ParamsProvider paramsProvider = (ParamsProvider) this.target;
                final AccountManager accountManager = paramsProvider.accountManager;
                ConcurrentHashMap pendingUserData = paramsProvider.pendingUserData;
                try {
                    // Writes happen only when data is pending and an account manager exists. An
                    // exception from any write skips the clear, so the pending entries remain for
                    // a later run.
                    if (pendingUserData.size() > 0 && accountManager != null) {
                        for (Map.Entry entry : (Set<Map.Entry>) pendingUserData.entrySet()) {
                            if (entry != null) {
                                accountManager.setUserData((Account) this.argument, (String) entry.getKey(), (String) entry.getValue());
                            }
                        }
                        pendingUserData.clear();
                        return;
                    }
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            case 6:
                try {
                    LinkedList serviceEvents = null;
                    // Each of the three queues is copied and cleared under its own lock, and the
                    // copy is reported after the lock is released, so producers are not blocked
                    // during the monitor calls. Queues are drained in a fixed order: service
                    // events, common logs, then SLA events.
                    synchronized (((MonitorBuffer) this.target).serviceEvents) {
                        if (!((MonitorBuffer) this.target).serviceEvents.isEmpty()) {
                            serviceEvents = new LinkedList(((MonitorBuffer) this.target).serviceEvents);
                            ((MonitorBuffer) this.target).serviceEvents.clear();
                        }
                    }
                    if (serviceEvents != null && !serviceEvents.isEmpty()) {
                        Iterator it = serviceEvents.iterator();
                        while (it.hasNext()) {
                            MonitorEntry monitorEntry = (MonitorEntry) it.next();
                            SDKMonitor sdkMonitor = (SDKMonitor) this.argument;
                            // Entries with no service name are skipped rather than reported.
                            if (monitorEntry != null && !TextUtils.isEmpty(monitorEntry.serviceName)) {
                                sdkMonitor.monitorService(monitorEntry.serviceName, monitorEntry.status, monitorEntry.duration, monitorEntry.category, monitorEntry.metric, monitorEntry.extraLog, monitorEntry.extraFilter);
                            }
                        }
                    }
                    LinkedList commonLogs = null;
                    synchronized (((MonitorBuffer) this.target).commonLogs) {
                        if (!((MonitorBuffer) this.target).commonLogs.isEmpty()) {
                            commonLogs = new LinkedList(((MonitorBuffer) this.target).commonLogs);
                            ((MonitorBuffer) this.target).commonLogs.clear();
                        }
                    }
                    if (commonLogs != null && !commonLogs.isEmpty()) {
                        Iterator logIterator = commonLogs.iterator();
                        while (logIterator.hasNext()) {
                            UploadRecord uploadRecord = (UploadRecord) logIterator.next();
                            SDKMonitor sdkMonitor = (SDKMonitor) this.argument;
                            if (uploadRecord != null) {
                                sdkMonitor.monitorCommonLogInternal(uploadRecord.crashType, uploadRecord.payload, uploadRecord.extra);
                            }
                        }
                    }
                    LinkedList slaEvents = null;
                    synchronized (((MonitorBuffer) this.target).slaEvents) {
                        if (!((MonitorBuffer) this.target).slaEvents.isEmpty()) {
                            slaEvents = new LinkedList(((MonitorBuffer) this.target).slaEvents);
                            ((MonitorBuffer) this.target).slaEvents.clear();
                        }
                    }
                    if (slaEvents == null || slaEvents.isEmpty()) {
                        return;
                    }
                    Iterator slaIterator = slaEvents.iterator();
                    while (slaIterator.hasNext()) {
                        SlaEntry slaEntry = (SlaEntry) slaIterator.next();
                        SDKMonitor sdkMonitor = (SDKMonitor) this.argument;
                        if (slaEntry != null && !TextUtils.isEmpty("api_all")) {
                            sdkMonitor.monitorSLA(slaEntry.duration, slaEntry.sendTime, slaEntry.url, slaEntry.ip, slaEntry.traceCode, slaEntry.status, slaEntry.extra);
                        }
                    }
                    return;
                } catch (Throwable th2) {
                    return;
                }
            case 7:
                SessionHolder sessionHolder = (SessionHolder) this.target;
                List<ReportItem> items = (List) this.argument;
                // A null or empty batch does nothing.
                if (items != null && items.size() > 0) {
                    ReportRecord reportRecord = new ReportRecord();
                    ReportManager reportManager = sessionHolder.reportManager;
                    JSONObject header = JsonCodec.parse(sessionHolder.headerSource.getHeader());
                    reportManager.encoder.getClass();
                    reportRecord.header = header;
                    reportRecord.sessionId = sessionHolder.settings.sessionId;
                    ArrayList arrayList = new ArrayList();
                    for (ReportItem reportItem : items) {
                        // Only ReportItemImpl instances go into the record; other item types are
                        // left out of the payload.
                        if (reportItem instanceof ReportItemImpl) {
                            arrayList.add((ReportItemImpl) reportItem);
                        }
                    }
                    reportRecord.items = arrayList;
                    // prepare, fillCommon and buildPayload run in this order, so the payload is
                    // built last from the filled record.
                    reportRecord.prepare();
                    reportRecord.fillCommon();
                    reportRecord.payload = reportRecord.buildPayload();
                    // On success the fail time is reset to 0 and the batch is deleted from the
                    // store. On failure the current time is stored and the batch is sent to the
                    // handler as message 8.
                    if (sessionHolder.reportManager.send(reportRecord)) {
                        sessionHolder.lastFailTime = 0L;
                        ((ReportStore) sessionHolder.getRepository().store).delete(items);
                        return;
                    } else {
                        sessionHolder.lastFailTime = System.currentTimeMillis();
                        sessionHolder.handler.obtainMessage(8, items).sendToTarget();
                        return;
                    }
                }
                return;
            case 8:
                RewardBridge rewardBridge = (RewardBridge) this.target;
                Activity activity = (Activity) this.argument;
                UnifiedInterstitialAD unifiedInterstitialAD = rewardBridge.interstitialAd;
                // When no interstitial is held, nothing is shown.
                if (unifiedInterstitialAD != null) {
                    unifiedInterstitialAD.showFullScreenAD(activity);
                    return;
                }
                return;
            case 9:
                ((InitBridge) this.target).init((MediationInitConfig) this.argument);
                return;
            case 10:
                AdHolder adHolder2 = (AdHolder) this.target;
                Activity activity2 = (Activity) this.argument;
                // Showing is skipped when no ad is held or the activity is already finishing.
                if (adHolder2.ad == null || activity2.isFinishing()) {
                    return;
                }
                adHolder2.ad.show(activity2);
                return;
            case 11:
                ActivityRecord activityRecord = ((ActivityHolder) this.target).record;
                // Acts only when the activity record was not created. It reports an error event
                // and, when status queries are enabled, marks the record as requested and hands
                // the status string to the callback.
                if (!activityRecord.created) {
                    BizEventLogger.reportEvent(activityRecord, "biz", "ErrActNotCreated", "");
                    if (AppConfig.getInstance().statusQueryEnabled) {
                        activityRecord.statusRequested = true;
                        String statusResult = DeviceUtils.INSTANCE.getStatusResult();
                        ((Callback) this.argument).onResult(statusResult);
                        return;
                    }
                    return;
                }
                return;
            case 12:
                ((ViewHolder) this.target).attach((Activity) this.argument);
                return;
            case 13:
                ConditionVariable conditionVariable = (ConditionVariable) this.target;
                // The finally block opens the condition variable even if the task throws, so a
                // waiting thread is released whatever the outcome of run.
                try {
                    ((SyncTask) this.argument).run();
                    return;
                } finally {
                    conditionVariable.open();
                }
            case 14:
                ApiException apiException = (ApiException) this.argument;
                ClientConnection connectionCallback = (ClientConnection) this.target;
                ClientBroker clientBroker = connectionCallback.client;
                // When no wrapper is registered for the api key, the result is dropped.
                ApiCallbackWrapper apiCallbackWrapper = (ApiCallbackWrapper) connectionCallback.manager.clients.get(connectionCallback.apiKey);
                if (apiCallbackWrapper != null) {
                    // Error code 0 is the success path; any other exception is passed straight to
                    // the wrapper's failure callback.
                    if (apiException.errorCode == 0) {
                        connectionCallback.connected = true;
                        // When sign-in is required, the service is requested only with an account
                        // accessor and the stored scopes; without an accessor nothing is
                        // requested.
                        if (clientBroker.requiresSignIn()) {
                            if (connectionCallback.connected && connectionCallback.accountAccessor != null) {
                                clientBroker.getRemoteService(connectionCallback.accountAccessor, connectionCallback.scopes);
                                return;
                            }
                            return;
                        }
                        // Without sign-in the broker is asked using its own scopes. A
                        // SecurityException disconnects it and reports a new ApiException(10) to
                        // the wrapper.
                        try {
                            clientBroker.getRemoteService(null, clientBroker.getScopes());
                            return;
                        } catch (SecurityException e3) {
                            Log.e("GoogleApiManager", "Failed to get service from broker. ", e3);
                            clientBroker.disconnect("Failed to get service from broker.");
                            apiCallbackWrapper.onConnectionFailed(new ApiException(10), null);
                            return;
                        }
                    }
                    apiCallbackWrapper.onConnectionFailed(apiException, null);
                    return;
                }
                return;
            case 15:
                completeRequest();
                return;
            default:
                // Reads the task result and dispatches it under the holder's lock. Handler kind 9
                // finishes the auth flow with its pending scopes; any other kind passes the result
                // to the location listener as a Location.
                ClientManagerHolder clientManagerHolder = (ClientManagerHolder) this.target;
                synchronized (clientManagerHolder.lock) {
                    DispatchingHandler channelHandler = (DispatchingHandler) clientManagerHolder.listener;
                    Object result = ((Task) this.argument).getResult();
                    switch (channelHandler.getKind()) {
                        case 9:
                            AuthFlow authFlow = (AuthFlow) channelHandler.getTarget();
                            ResponseWrapper responseWrapper = (ResponseWrapper) result;
                            authFlow.finish(authFlow.pendingScopes);
                            break;
                        default:
                            ((LocationListener) channelHandler.getTarget()).onLocation((Location) result);
                            break;
                    }
                    return;
                }
        }
    }

    /**
     * Kind 3 drag-settle job: the view is the argument used for reposting, and the behavior is the
     * target whose helper is read.
     */
    public TaskRunnable2(SwipeDismissBehavior swipeDismissBehavior, View view, boolean z) {
        this.kind = 3;
        this.target = swipeDismissBehavior;
        this.argument = view;
    }

    /**
     * Kind 4 upload job; the uploaded path is kept as target, and the crash type is not stored.
     */
    public TaskRunnable2(AlogTask alogTask, CrashType crashType, String uploadedPath) {
        this.kind = 4;
        this.argument = alogTask;
        this.target = uploadedPath;
    }

    /**
     * General form used for the remaining kinds; target comes before argument in this signature.
     */
    public TaskRunnable2(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 2 job with no inputs set; the context must be assigned to argument and the push intent
     * to target before run.
     */
    public TaskRunnable2() {
        this.kind = 2;
    }
}
