/*
 * Reports the loader's express ad state as a Callable: 2 when its ad exists and is valid,
 * otherwise 4, including when no ad was set.
 */
package unnamed;

import com.qq.e.comm.pi.LADI;

import java.util.concurrent.Callable;

public final class AdStateCallable implements Callable {

    public final ExpressAdLoader loader;

    public AdStateCallable(ExpressAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public Object call() {
        LADI gdtExpressAd = this.loader.expressAd;
        return gdtExpressAd != null && gdtExpressAd.isValid() ? 2 : 4;
    }

}
