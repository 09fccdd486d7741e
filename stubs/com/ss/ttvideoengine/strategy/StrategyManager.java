// Stand-in for the TTVideoEngine preload strategy manager: keeps the media list its strategy works on
// and the last preload result reported to it.
package com.ss.ttvideoengine.strategy;

import java.util.ArrayList;
import java.util.List;

public class StrategyManager {
    public final List<Object> medias = new ArrayList<>();
    public int lastCode;
    public String lastMessage;

    /** Replaces the media list. */
    public static void n(StrategyManager manager, List list) {
        synchronized (manager.medias) {
            manager.medias.clear();
            manager.medias.addAll(list);
        }
    }

    /** Appends to the media list. */
    public static void j(StrategyManager manager, List list) {
        synchronized (manager.medias) {
            manager.medias.addAll(list);
        }
    }

    /** Records a preload result. */
    public static void e(StrategyManager manager, int code, String message) {
        manager.lastCode = code;
        manager.lastMessage = message;
    }
}
