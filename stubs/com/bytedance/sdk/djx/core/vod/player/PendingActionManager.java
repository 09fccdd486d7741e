// Stand-in for the DJX SDK's queue of player actions waiting for a surface.
package com.bytedance.sdk.djx.core.vod.player;

import java.util.ArrayList;
import java.util.List;

public class PendingActionManager {
    private final List<Runnable> actions = new ArrayList<>();

    public void enqueueAction(Runnable action) {
        actions.add(action);
    }

    public void clearPendingActions() {
        actions.clear();
    }

    public void execPendingActions() {
        List<Runnable> run = new ArrayList<>(actions);
        actions.clear();
        for (Runnable action : run) action.run();
    }
}
