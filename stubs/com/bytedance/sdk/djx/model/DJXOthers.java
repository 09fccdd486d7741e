// Stand-in for the DJX SDK's extra list data that comes with a drama list.
package com.bytedance.sdk.djx.model;

public class DJXOthers {
    public boolean hasMore;

    public DJXOthers(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
