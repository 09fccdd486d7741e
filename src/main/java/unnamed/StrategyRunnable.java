/*
 * Wraps a StrategyManager call with a list so the call can run later as a Runnable. Kind 0 picks
 * one static helper and any other kind picks the other; both receive the manager and the list.
 */
package unnamed;

import com.ss.ttvideoengine.strategy.StrategyManager;

import java.util.List;

public final class StrategyRunnable implements Runnable {
    public final int kind;
    public final StrategyManager manager;
    public final List items;

    public StrategyRunnable(StrategyManager strategyManager, List list, int kind) {
        this.kind = kind;
        this.manager = strategyManager;
        this.items = list;
    }

    @Override 
    public final void run() {
        switch (this.kind) {
            case 0:
                StrategyManager.n(this.manager, this.items);
                break;
            // Any kind other than 0, not just 1, reaches this branch.
            default:
                StrategyManager.j(this.manager, this.items);
                break;
        }
    }
}
