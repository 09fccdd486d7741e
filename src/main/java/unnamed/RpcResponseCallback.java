/*
 * One class whose fields change meaning by kind, fixed by the constructor used. Kind 0 is an HTTP
 * status line for toString; kind 2 finishes an RPC call from its HTTP response or failure; kind 3
 * forwards profile-upload outcomes to the next sink and records what was sent; kind 4 checks
 * package signatures against an expected key. Kind 1 sets no fields. Each method casts target and
 * owner for its own kind, so calling it on another kind fails with a ClassCastException or a null
 * dereference.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.rpc.RpcException;

import okhttp3.Protocol;

import org.json.JSONObject;

public final class RpcResponseCallback implements com.bytedance.sdk.djx.proguard3.d.a_2, ResponseSink {

    /** Statuses a kind-3 (profile upload) callback hands its next sink when nothing was sent. */
    public static final int STATUS_SKIPPED = -2;
    public static final int STATUS_UNCHANGED = -3;

    /**
     * Chooses how code, target and owner are read: request id, index or status code; call, JSON,
     * package or protocol; client, next sink, expected key or message.
     */
    public final int kind;

    public int code;
    public Object target;
    public Object owner;

    public RpcResponseCallback() {
        this.kind = 1;
    }

    public RpcResponseCallback(com.bytedance.rpc.a_2 client, RpcCall call, int requestId) {
        this.kind = 2;
        this.owner = client;
        this.target = call;
        this.code = requestId;
    }

    public RpcResponseCallback(int index, JSONObject json, ResponseSink next) {
        this.kind = 3;
        this.code = index;
        this.target = json;
        this.owner = next;
    }

    public RpcResponseCallback(Protocol protocol, int statusCode, String message) {
        this.kind = 0;
        protocol.getClass();
        target = protocol;
        code = statusCode;
        owner = message;
    }

    public RpcResponseCallback(PackageInfo packageInfo, int index, String expectedKey) {
        this.kind = 4;
        target = packageInfo;
        code = index;
        owner = expectedKey;
    }

    @Override
    public void a(com.bytedance.sdk.djx.proguard3.d.h httpResponse) {
        com.bytedance.rpc.a_2 client = (com.bytedance.rpc.a_2) owner;
        RpcCall call = (RpcCall) target;
        // The call's timeout tracker is stopped and the finish time is stamped before either
        // branch, so both paths see a completed call.
        com.bytedance.sdk.djx.proguard3.c.e tracker = call.timeout;
        if (tracker != null) {
            tracker.b();
        }
        call.finishTime = System.currentTimeMillis();
        // On the main thread the raw response is posted as message 4 with the request id and is
        // not deserialized here. Off the main thread it is deserialized at once and posted as
        // message 5.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            client.c.obtainMessage(4, code, 0, httpResponse).sendToTarget();
            return;
        }

        RpcRequest request = call.request;
        try {
            Object response = client.b(call.invocation, httpResponse);
            client.b_3.obtainMessage(5, request.requestId, 0, response).sendToTarget();
        } catch (Exception e) {
            // A deserialization failure is wrapped with the request id, the source "deserialize"
            // and the raw response tagged under its class, then reported with both flags true.
            RpcExceptionBuilder error = RpcException.from(e);
            error.requestId = request.requestId;
            error.source = "deserialize";
            error.tags.put(com.bytedance.sdk.djx.proguard3.d.h.class, httpResponse);
            client.c(error.build(), true, true);
        }

    }

    @Override
    public void a(Throwable th) {
        com.bytedance.rpc.a_2 client = (com.bytedance.rpc.a_2) owner;
        RpcExceptionBuilder error = RpcException.from(th);
        // A transport failure carries the stored request id and is reported with the first flag
        // false, unlike the deserialization path.
        error.requestId = code;
        client.c(error.build(), false, true);
    }

    /**
     * Returns true at the first signature whose extracted key is non-null and differs from the
     * expected key, and logs that key. For signatures A and B where A matches and B differs, it
     * logs B's key and returns true. No signatures, or keys that are all null or equal, give
     * false.
     */
    public boolean verifySignature(BizContext config) {
        String expected = (String) owner;
        Signature[] signatures = ((PackageInfo) target).signatures;
        if (!(signatures == null || signatures.length == 0)) {
            for (Signature signature : signatures) {
                String publicKey = ResponseUtils.extractPublicKey(config, signature.toByteArray());
                if (!(publicKey == null || TextUtils.equals(publicKey, expected))) {
                    BizEventLogger.logEvent(config, "biz", "PublicKeyUnmatch", StringConcat.builderOf("Got ", publicKey, ", expected ", expected).toString());
                    return true;
                }
            }
        }
        return false;
    }


    /** Kind 3: the profile was not sent (too soon after the last one, or no device id, user id or URL). */
    public void onSkipped() {
        ((ResponseSink) owner).notifyStatus(STATUS_SKIPPED);
    }

    /** Kind 3: the profile equals the one last sent, so nothing was sent. */
    public void onUnchanged() {
        ((ResponseSink) owner).notifyStatus(STATUS_UNCHANGED);
    }

    /**
     * Forwards the status to the next sink unchanged.
     */
    public void notifyStatus(int status) {
        ((ResponseSink) owner).notifyStatus(status);
    }

    /**
     * The hash of the JSON text and the current time are stored at this index before forwarding,
     * so an index outside ConfigRecords' arrays throws and the next sink is never told.
     */
    public void notifyUpdated() {
        int index = this.code;
        int hashCode = ((JSONObject) this.target).toString().hashCode();
        ConfigRecords.hashCodes[index] = hashCode;
        ConfigRecords.timestamps[index] = System.currentTimeMillis();
        ((ResponseSink) this.owner).notifyUpdated();
    }

    @Override
    public String toString() {
        // Only kind 0 builds a status line; any protocol other than HTTP_1_0 prints as HTTP/1.1.
        // For example, HTTP_2 with 200 and "OK" gives "HTTP/1.1 200 OK".
        switch (kind) {
            case 0:
                StringBuilder sb = new StringBuilder();
                if (((Protocol) target) == Protocol.HTTP_1_0) {
                    sb.append("HTTP/1.0");
                } else {
                    sb.append("HTTP/1.1");
                }
                sb.append(' ').append(code);
                sb.append(' ').append((String) owner);
                return sb.toString();
            default:
                return super.toString();
        }
    }

}
