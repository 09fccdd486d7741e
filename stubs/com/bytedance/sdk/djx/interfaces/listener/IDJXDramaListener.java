// Stand-in for the DJX SDK's drama detail listener: told when the shown episode changes.
package com.bytedance.sdk.djx.interfaces.listener;

import java.util.Map;

public interface IDJXDramaListener {
    void onDJXPageChange(int index, Map<String, Object> map);
}
