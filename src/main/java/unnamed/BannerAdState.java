package unnamed;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import io.flutter.plugin.common.MethodChannel;

/**
 * One account banner: the Dart call waiting for its height, the rendered view and the ad
 * (MainActivity calls it expressAd).
 */
public final class BannerAdState {
    public MethodChannel.Result result;
    public View view;
    public TTNativeExpressAd ad;

    public void setResult(MethodChannel.Result result) {
        this.result = result;
    }

    public TTNativeExpressAd getExpressAd() {
        return ad;
    }
}
