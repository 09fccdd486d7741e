// Stand-in for the DJX SDK's ad listener of the drama detail page (this stand-in reports no ad events to it).
package com.bytedance.sdk.djx.interfaces.listener;

public interface IDJXAdListener {
}
