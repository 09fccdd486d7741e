/*
 * Reports a status for the holder's ad: 4 when there is no ad, the ad is invalid, or the load
 * callback has already notified failure, otherwise 2.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class AdValidityCheck implements Callable {
    public final GdtAdHolder owner;

    public AdValidityCheck(GdtAdHolder holder) {
        this.owner = holder;
    }

    @Override
    public Object call() {
        GdtAdHolder holder = this.owner;
        return (holder.ad == null || !holder.ad.isValid() || holder.loadCallback.hasNotifyFail()) ? Integer.valueOf(4) : Integer.valueOf(2);
    }
}
