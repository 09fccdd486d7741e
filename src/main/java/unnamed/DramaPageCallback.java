/*
 * Maps each DJXDrama through the handler's dramaToMap. It then posts the list, with the channel
 * result, to the handler's main Handler as a TaskRunnable of kind 7.
 */
package unnamed;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXOthers;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Answers one requested page of dramas as a list of maps, on the main thread.
 */
public final class DramaPageCallback implements Function2<List<DJXDrama>, DJXOthers, Unit> {
    public final int page;
    public final ShortDramaHandler handler;
    public final MethodChannel.Result result;

    public DramaPageCallback(int page, ShortDramaHandler handler, MethodChannel.Result result) {
        this.page = page;
        this.handler = handler;
        this.result = result;
    }

    @Override
    public Unit invoke(List<DJXDrama> list, DJXOthers others) {
        List<Object> items = new ArrayList<>();
        for (DJXDrama drama : list) {
            items.add(handler.dramaToMap(drama));
        }
        // The maps are built on the thread that delivered the list. Only the TaskRunnable goes
        // through the main Handler.
        handler.getMainHandler().post(new TaskRunnable(handler, result, items, 7));
        return Unit.INSTANCE;
    }
}
