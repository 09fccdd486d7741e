// Stand-in for the DJX SDK's handler that hands messages to a weakly held receiver.
package com.bytedance.sdk.djx.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    public interface IHandler {
        void handleMsg(Message msg);
    }

    private final WeakReference<IHandler> receiver;

    public WeakHandler(Looper looper, IHandler receiver) {
        super(looper);
        this.receiver = new WeakReference<>(receiver);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler target = receiver.get();
        if (target != null) target.handleMsg(msg);
    }
}
