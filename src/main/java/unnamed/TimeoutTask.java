package unnamed;

import android.widget.FrameLayout;

import com.ixmelio.digitalselection.make.MainActivity;

import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

/**
 * A deferred action chosen by kind, holding two untyped arguments: a reply posted to the main
 * thread, a request timeout, or the first committed frame of the launch screen.
 */
public final class TimeoutTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public TimeoutTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((MethodChannel.Result) first).success((Map) second);
                return;
            case 1:
                // The Alipay authorization timed out: answered only while it is still the current one.
                AlipayAuthHandler alipay = (AlipayAuthHandler) first;
                AlipayAuthRequest request = (AlipayAuthRequest) second;
                if (alipay.pendingAuth == request) {
                    alipay.pendingAuth = null;
                    request.result.error("timeout", "支付宝授权超时", null);
                }
                return;
            case 5:
                // The Douyin authorization carrying this state timed out.
                DouyinLoginHandler douyin = (DouyinLoginHandler) first;
                if (douyin.session.matchesState((String) second)) {
                    douyin.finishAuth(null, "timeout");
                }
                return;
            case 9:
                ((MainThreadMethodResult) first).delegate.success(second);
                return;
            default:
                ((MainActivity) first).commitFrame((FrameLayout) second);
        }
    }
}
