package unnamed;

import android.os.IBinder;

public interface BinderInterface2 {
    IBinder asBinder();
}
