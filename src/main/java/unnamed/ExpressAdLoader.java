package unnamed;

import com.qq.e.comm.pi.LADI;

/**
 * A loaded GDT express ad held for GroMore's status queries.
 */
public final class ExpressAdLoader {
    public LADI expressAd;
}
