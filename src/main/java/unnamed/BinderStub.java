/*
 * Abstract base that makes an Android Binder also implement MsaIdInterface.
 */
package unnamed;

import android.os.Binder;

public abstract class BinderStub extends Binder implements MsaIdInterface {
    public static final int DEFAULT_CODE = 0;
}
