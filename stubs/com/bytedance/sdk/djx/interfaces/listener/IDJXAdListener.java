// Stand-in for the DJX SDK's ad listener of the drama detail page (this stand-in shows no ads).
package com.bytedance.sdk.djx.interfaces.listener;

public interface IDJXAdListener {
}
