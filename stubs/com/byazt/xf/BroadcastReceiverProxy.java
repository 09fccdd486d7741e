// Stand-in for the packer's receiver base (com.byazt.xf.BroadcastReceiverProxy): a plain
// BroadcastReceiver that app receivers extend.
package com.byazt.xf;

import android.content.BroadcastReceiver;

public abstract class BroadcastReceiverProxy extends BroadcastReceiver {
}
