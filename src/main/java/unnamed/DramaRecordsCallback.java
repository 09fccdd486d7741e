/*
 * Turns a DJX list into one map per drama, copied from dramaToMap, and adds the episode index when
 * history is set. It posts the maps with the channel result as a TaskRunnable of kind 7 on the
 * handler's main Handler.
 */
package unnamed;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXOthers;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Answers the watch history or the favourites as a list of maps. History entries also carry the
 * episode last watched.
 */
public final class DramaRecordsCallback implements Function2<List<DJXDrama>, DJXOthers, Unit> {
    public final ShortDramaHandler handler;
    public final MethodChannel.Result result;
    /**
     * True for watch history, false for favourites.
     */
    public final boolean history;

    public DramaRecordsCallback(ShortDramaHandler handler, MethodChannel.Result result, boolean history) {
        this.handler = handler;
        this.result = result;
        this.history = history;
    }

    @Override
    public Unit invoke(List<DJXDrama> list, DJXOthers others) {
        List<Object> items = new ArrayList<>();
        for (DJXDrama drama : list) {
            // Copying into a new LinkedHashMap means dramaToMap's map is never changed. It also
            // keeps dramaToMap's key order, with episode appended last.
            Map<String, Object> item = new LinkedHashMap<>(handler.dramaToMap(drama));
            if (history) {
                item.put("episode", drama.index);
            }
            items.add(item);
        }
        handler.getMainHandler().post(new TaskRunnable(handler, result, items, 7));
        return Unit.INSTANCE;
    }
}
