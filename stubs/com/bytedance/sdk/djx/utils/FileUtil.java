// Stand-in for the DJX SDK's file helper: the video cache folder.
package com.bytedance.sdk.djx.utils;

import android.content.Context;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    public static File getVideoCache(Context context) {
        File dir = new File(context.getCacheDir(), "djx_video");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
}
