// Stand-in for the DJX SDK's report page; r() is its close-button handler.
package com.bytedance.sdk.djx.core.act;

import android.app.Activity;
import android.view.View;

public class DJXReportActivity extends Activity {
    public static void r(DJXReportActivity activity, View view) {
        activity.finish();
    }
}
