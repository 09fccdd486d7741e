/*
 * Moves a Flutter channel call for the drama SDK through two stages. A kind 0 instance takes the
 * ad SDK's init status and waits in pendingQueue until the DJX SDK has started. It then routes the
 * call by method name. A kind 1 instance, built with a next step, passes a DJX list on to that
 * step or fails the call.
 */
package unnamed;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

import kotlin.jvm.functions.Function2;

/**
 * Kind 0 holds a channel call until the ad SDK and then the DJX SDK are up, then runs it. Kind 1
 * is a DJX list request: the list goes to the next step, an error answers the call.
 */
public final class DramaRequestCallback implements IDJXService.IDJXDramaCallback {
    /**
     * Kind 0 has call set and next null. Kind 1 has next set and call null.
     */
    public final int kind;
    public final ShortDramaHandler handler;
    public final MethodChannel.Result result;
    public final MethodCall call;
    public final Function2 next;

    public DramaRequestCallback(int kind, ShortDramaHandler handler, MethodChannel.Result result, MethodCall call) {
        this.kind = kind;
        this.handler = handler;
        this.result = result;
        this.call = call;
        this.next = null;
    }

    public DramaRequestCallback(ShortDramaHandler handler, MethodChannel.Result result, Function2 next) {
        this.kind = 1;
        this.handler = handler;
        this.result = result;
        this.call = null;
        this.next = next;
    }

    @Override
    public void onSuccess(List<DJXDrama> list, DJXOthers others) {
        // Only the kind 1 constructor sets next.
        next.invoke(list, others);
    }

    @Override
    public void onError(DJXError error) {
        // A result is answered only if it can still be removed from pendingResults, so an already
        // removed result gets no second answer.
        if (handler.pendingResults.remove(result)) {
            result.error("request_failed", error.msg, error.code);
        }
    }

    /** The ad SDK's init status; the DJX SDK is started once the ad SDK is initialized. */
    public void onInitStatus(String status) {
        // Any status other than "initialized" fails the call, using that status as the error code.
        if (!"initialized".equals(status)) {
            if (handler.pendingResults.remove(result)) {
                result.error(status, "短剧广告初始化失败", null);
            }
            return;
        }
        if (ShortDramaHandler.initialized) {
            onStarted(true);
            return;
        }
        ShortDramaHandler.pendingQueue.add(this);
        // Only the first callback to enter the queue calls init and start. Later ones are just
        // added to the queue.
        if (ShortDramaHandler.pendingQueue.size() == 1) {
            DJXSdk.init(handler.activity, (String) handler.getLazyState().getValue());
            DJXSdk.start(new ShortDramaSdkHandler(handler));
        }
    }

    public void onStarted(boolean success) {
        // This skips the call when the handler is disposed or the result is no longer pending.
        if (handler.getDisposed() || !handler.pendingResults.contains(result)) {
            return;
        }
        if (!success) {
            handler.pendingResults.remove(result);
            result.error("start_failed", "短剧 SDK 启动失败", null);
            return;
        }
        // Any method other than records or open is treated as a list request.
        switch (call.method) {
            case "records":
                handler.fetchRecords(call, result);
                return;
            case "open":
                handler.openDramaById(call, result);
                return;
            default:
                handler.requestDramas(call, result);
        }
    }
}
