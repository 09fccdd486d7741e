/*
 * Reports the held ad's state as a code: 2 when the holder has an ad that says it is valid, 4 when
 * the ad is missing or not valid.
 */
package unnamed;

import com.qq.e.ads.LiteAbstractAD;

import java.util.concurrent.Callable;

public final class AdValidityCallable implements Callable {
    public final AdHolder holder;

    public AdValidityCallable(AdHolder holder) {
        this.holder = holder;
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        LiteAbstractAD liteAbstractAD = this.holder.ad;
        return (liteAbstractAD == null || !liteAbstractAD.isValid()) ? 4 : 2;
    }
}
