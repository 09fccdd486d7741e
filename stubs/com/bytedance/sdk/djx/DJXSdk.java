// Stand-in for the DJX short-drama SDK entry point. start() connects to the content service, which here is
// the catalogue file "djx_catalogue.json" in the app's files folder (written by the start or a test):
// {"dramas": [{"id", "title", "desc", "cover", "type", "total", "freeSet", "lockSet", "groupId", "videos": [episode files]}],
// "favorites": [ids]}.
package com.bytedance.sdk.djx;

import android.content.Context;

import com.bytedance.sdk.commonsdk.api.utils.SimpleSPUtils;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.utils.InnerManager;

import java.io.File;

public final class DJXSdk {
    public interface StartListener {
        void onStartComplete(boolean success, String message, DJXError error);
    }

    static Context context;
    static String siteId;
    static DJXContentService contentService;
    static boolean startSuccess;

    private DJXSdk() {
    }

    public static void init(Context context, String siteId) {
        DJXSdk.context = context.getApplicationContext();
        SimpleSPUtils.context = DJXSdk.context;
        InnerManager.setContext(DJXSdk.context);
        DJXSdk.siteId = siteId;
    }

    /** Loads the catalogue and reports the outcome to the listener. */
    public static void start(StartListener listener) {
        if (context == null) {
            listener.onStartComplete(false, "not initialized", new DJXError(-1, "not initialized"));
            return;
        }
        try {
            contentService = DJXContentService.load(new File(context.getFilesDir(), "djx_catalogue.json"));
            startSuccess = true;
            listener.onStartComplete(true, "success", null);
        } catch (Exception e) {
            startSuccess = false;
            listener.onStartComplete(false, e.toString(), new DJXError(-2, e.toString()));
        }
    }

    public static boolean isStartSuccess() {
        return startSuccess;
    }

    public static IDJXService service() {
        return contentService;
    }

    public static IDJXWidgetFactory factory() {
        return DJXDramaDetailWidget::new;
    }
}
