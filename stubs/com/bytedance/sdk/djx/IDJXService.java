// Stand-in for the DJX SDK's content service: drama lists, lookup by id, history and favourites.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;

import java.util.List;

/**
 * Every request reports its result to an IDJXDramaCallback, either as a drama list with DJXOthers
 * or as a DJXError.
 */
public interface IDJXService {
    void requestAllDrama(int page, int count, boolean newestFirst, IDJXDramaCallback callback);

    void requestDramaByCategory(String category, int page, int count, int order, IDJXDramaCallback callback);

    void requestDrama(List<Long> ids, IDJXDramaCallback callback);

    void getDramaHistory(int page, int count, IDJXDramaCallback callback);

    void getFavorList(int page, int count, IDJXDramaCallback callback);

    interface IDJXDramaCallback {
        void onSuccess(List<DJXDrama> list, DJXOthers others);

        void onError(DJXError error);
    }
}
