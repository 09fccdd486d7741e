// Stand-in for the HMS push SDK's event sender: puts the data into the intent and starts the messaging service;
// false when no service answers or the start is refused.
package com.huawei.hms.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class r {
    public boolean a(Context context, Bundle data, Intent intent) {
        intent.putExtras(data);
        try {
            return context.startService(intent) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
