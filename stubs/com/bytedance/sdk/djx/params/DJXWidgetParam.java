// Stand-in for the DJX SDK's base of widget parameters.
package com.bytedance.sdk.djx.params;

public class DJXWidgetParam {
}
