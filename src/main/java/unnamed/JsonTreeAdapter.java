package unnamed;

import com.google.gson.Gson;

/** A tree-based Gson adapter; nested values go through its Gson. */
public final class JsonTreeAdapter {
    public final Gson gson;

    public JsonTreeAdapter(Gson gson) {
        this.gson = gson;
    }
}
