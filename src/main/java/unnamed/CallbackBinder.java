package unnamed;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * The binder a remote service answers a request through: its first transaction carries a status
 * code, which completes the task (0) or fails it with that status.
 */
public final class CallbackBinder extends Binder {
    public final int kind;
    public final TaskCompletionSource taskSource;

    public CallbackBinder(int kind, TaskCompletionSource taskSource) {
        this.kind = kind;
        this.taskSource = taskSource;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != FIRST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        int status = data.readInt();
        if (status == 0) {
            this.taskSource.trySetResult(null);
        } else {
            this.taskSource.trySetException(new ApiException(new Status(status)));
        }
        return true;
    }
}
