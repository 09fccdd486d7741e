// Stand-in part of the DJX SDK: the content service client over the catalogue file, with paging, category
// filter, lookup by id, watch history (kept as episodes are shown) and favourites.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXOthers;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

final class DJXContentService implements IDJXService {
    final List<DJXDrama> catalogue = new ArrayList<>();
    final List<Long> favorites = new ArrayList<>();
    /** Most recent first. */
    final List<DJXDrama> history = new ArrayList<>();
    /** Per drama id, the video file of each episode in order. */
    final Map<Long, JSONArray> videos = new HashMap<>();

    static DJXContentService load(File file) throws Exception {
        JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        DJXContentService service = new DJXContentService();
        JSONArray dramas = json.getJSONArray("dramas");
        for (int i = 0; i < dramas.length(); i++) {
            JSONObject item = dramas.getJSONObject(i);
            DJXDrama drama = new DJXDrama();
            drama.id = item.getLong("id");
            drama.title = item.optString("title");
            drama.desc = item.optString("desc");
            drama.coverImage = item.optString("cover");
            drama.type = item.optString("type");
            drama.total = item.optInt("total");
            drama.index = 1;
            drama.freeSet = item.optInt("freeSet");
            drama.lockSet = item.optInt("lockSet");
            drama.groupId = item.optLong("groupId");
            service.catalogue.add(drama);
            if (item.has("videos")) service.videos.put(drama.id, item.getJSONArray("videos"));
        }
        JSONArray favorites = json.optJSONArray("favorites");
        for (int i = 0; favorites != null && i < favorites.length(); i++) {
            service.favorites.add(favorites.getLong(i));
        }
        return service;
    }

    DJXDrama find(long id) {
        for (DJXDrama drama : catalogue) {
            if (drama.id == id) return drama;
        }
        return null;
    }

    /** Records that an episode of the drama was shown. */
    void watched(DJXDrama drama, int index) {
        history.remove(drama);
        drama.index = index;
        history.add(0, drama);
    }

    /** Page is 1-based; a page below 1 or a count of 0 or less gives the whole list. */
    private static void answer(List<DJXDrama> list, int page, int count, IDJXDramaCallback callback) {
        if (page < 1 || count <= 0) {
            callback.onSuccess(new ArrayList<>(list), new DJXOthers(false));
            return;
        }
        int from = Math.min((page - 1) * count, list.size());
        int to = Math.min(from + count, list.size());
        callback.onSuccess(new ArrayList<>(list.subList(from, to)), new DJXOthers(to < list.size()));
    }

    /**
     * Answers at once from the catalogue loaded from the file, calling the callback before this
     * method returns, unlike the SDK, whose drama requests go to its server and answer later.
     */
    @Override
    public void requestAllDrama(int page, int count, boolean newestFirst, IDJXDramaCallback callback) {
        List<DJXDrama> list = new ArrayList<>(catalogue);
        if (newestFirst) Collections.reverse(list);
        answer(list, page, count, callback);
    }

    @Override
    public void requestDramaByCategory(String category, int page, int count, int order, IDJXDramaCallback callback) {
        List<DJXDrama> list = new ArrayList<>();
        for (DJXDrama drama : catalogue) {
            if (drama.type != null && Arrays.asList(drama.type.trim().split("\\s*[,、|]\\s*")).contains(category)) list.add(drama);
        }
        if (order != 0) Collections.reverse(list);
        answer(list, page, count, callback);
    }

    @Override
    public void requestDrama(List<Long> ids, IDJXDramaCallback callback) {
        List<DJXDrama> list = new ArrayList<>();
        for (Long id : new LinkedHashSet<>(ids)) {
            DJXDrama drama = find(id);
            if (drama != null) list.add(drama);
        }
        callback.onSuccess(list, new DJXOthers(false));
    }

    @Override
    public void getDramaHistory(int page, int count, IDJXDramaCallback callback) {
        answer(history, page, count, callback);
    }

    @Override
    public void getFavorList(int page, int count, IDJXDramaCallback callback) {
        List<DJXDrama> list = new ArrayList<>();
        for (Long id : favorites) {
            DJXDrama drama = find(id);
            if (drama != null) list.add(drama);
        }
        answer(list, page, count, callback);
    }
}
