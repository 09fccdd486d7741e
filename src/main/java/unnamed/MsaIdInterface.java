package unnamed;

import android.os.IInterface;

/**
 * The MSA OAID service interface ("com.bun.lib.MsaIdInterface"): its binder answers transactions
 * 1 and 3 with an id string.
 */
public interface MsaIdInterface extends IInterface {
}
