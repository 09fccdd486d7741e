// Stand-in for the AppLog SDK's entry point: the default instance and new instances.
package com.bytedance.applog;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class AppLog {
    private static final IAppLogInstance defaultInstance = newInstance();

    private AppLog() {
    }

    public static IAppLogInstance getInstance() {
        return defaultInstance;
    }

    public static String getAppId() {
        return defaultInstance.getAppId();
    }

    public static IAppLogInstance newInstance() {
        return new Instance();
    }

    static final class Instance implements IAppLogInstance {
        InitConfig config;
        String did;
        final List<DidObserver> observers = new ArrayList<>();

        @Override
        public String getAppId() {
            return config == null ? "" : config.appId;
        }

        @Override
        public synchronized void init(Context context, InitConfig config) {
            if (this.config == null) this.config = config;
        }

        @Override
        public InitConfig getInitConfig() {
            return config;
        }

        @Override
        public synchronized String getDid() {
            return did;
        }

        @Override
        public void setDid(String did) {
            List<DidObserver> told;
            synchronized (this) {
                this.did = did;
                told = new ArrayList<>(observers);
                observers.clear();
            }
            for (DidObserver observer : told) observer.onDid(did);
        }

        @Override
        public void addDidObserver(DidObserver observer) {
            synchronized (this) {
                if (TextUtils.isEmpty(did)) {
                    observers.add(observer);
                    return;
                }
            }
            observer.onDid(did);
        }
    }
}
