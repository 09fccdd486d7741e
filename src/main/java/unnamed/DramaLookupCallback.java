/*
 * Receives a fetched drama list and looks for the requested id. On a match it caches the drama and
 * asks the handler to open the player for the chosen episode; on a miss it answers false, but only
 * if the Flutter result is still pending.
 */
package unnamed;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXOthers;

import io.flutter.plugin.common.MethodChannel;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DramaLookupCallback implements Function2 {
    public final ShortDramaHandler repository;
    public final MethodChannel.Result result;
    public final Long dramaId;
    public final Integer selection;

    public DramaLookupCallback(ShortDramaHandler repository, MethodChannel.Result result, Long dramaId, Integer selection) {
        this.repository = repository;
        this.result = result;
        this.dramaId = dramaId;
        this.selection = selection;
    }

    @Override
    public final Object invoke(Object item, Object extra) {
        final List list = (List) item;
        DJXOthers others = (DJXOthers) extra;

        // A null list throws here, before any lookup.
        list.getClass();
        Iterator it = list.iterator();
        // A linear scan that keeps the first drama whose id equals dramaId, or leaves item null. A
        // null dramaId throws when it is unboxed.
        while (true) {
            if (!it.hasNext()) {
                item = null;
                break;
            }
            item = it.next();
            if (((DJXDrama) item).id == this.dramaId.longValue()) {
                break;
            }
        }
        final DJXDrama drama = (DJXDrama) item;
        ShortDramaHandler repository = this.repository;
        MethodChannel.Result result = this.result;
        if (drama == null) {
            // Removing the result first makes sure it is answered at most once; if it was no
            // longer pending, nothing is sent.
            if (repository.pendingResults.remove(result)) {
                result.success(Boolean.FALSE);
            }
        } else {
            // The drama is cached before the player opens, so later lookups for this id can reuse
            // it.
            repository.dramaCache.put(this.dramaId, drama);
            repository.openPlayer(drama, this.selection, result);
        }
        return Unit.INSTANCE;
    }
}
