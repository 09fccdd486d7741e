package unnamed;

import android.os.IInterface;

/**
 * The ASUS supplementary device id service ("com.asus.msa.SupplementaryDID.IDidAidlInterface").
 */
public interface DidAidlInterface extends IInterface {
}
