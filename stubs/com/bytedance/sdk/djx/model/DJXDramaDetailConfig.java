// Stand-in for the DJX SDK's drama detail page configuration.
package com.bytedance.sdk.djx.model;

import android.view.View;

import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;

/**
 * obtain fixes the ad mode, the free episode count and the unlock listener. The other options come
 * from chained setters that return the same config. The drama page reads freeSet, unlockListener
 * and listener.
 */
public class DJXDramaDetailConfig {
    public final DJXDramaUnlockAdMode adMode;
    public final int freeSet;
    public final IDJXDramaUnlockListener unlockListener;
    public boolean hideBack;
    public View.OnClickListener backListener;
    public boolean hideTopInfo;
    public boolean hideMore;
    public boolean hideBottomInfo;
    public IDJXDramaListener listener;
    public IDJXAdListener adListener;

    private DJXDramaDetailConfig(DJXDramaUnlockAdMode adMode, int freeSet, IDJXDramaUnlockListener unlockListener) {
        this.adMode = adMode;
        this.freeSet = freeSet;
        this.unlockListener = unlockListener;
    }

    public static DJXDramaDetailConfig obtain(DJXDramaUnlockAdMode adMode, int freeSet, IDJXDramaUnlockListener unlockListener) {
        return new DJXDramaDetailConfig(adMode, freeSet, unlockListener);
    }

    public DJXDramaDetailConfig hideBack(boolean hide, View.OnClickListener listener) {
        hideBack = hide;
        backListener = listener;
        return this;
    }

    public DJXDramaDetailConfig hideTopInfo(boolean hide) {
        hideTopInfo = hide;
        return this;
    }

    public DJXDramaDetailConfig hideMore(boolean hide) {
        hideMore = hide;
        return this;
    }

    public DJXDramaDetailConfig hideBottomInfo(boolean hide) {
        hideBottomInfo = hide;
        return this;
    }

    public DJXDramaDetailConfig listener(IDJXDramaListener listener) {
        this.listener = listener;
        return this;
    }

    public DJXDramaDetailConfig adListener(IDJXAdListener listener) {
        this.adListener = listener;
        return this;
    }
}
