// Stand-in for the DJX SDK's drama model: one short drama as the content service describes it.
package com.bytedance.sdk.djx.model;

public class DJXDrama {
    public long id;
    /** Episode to resume from (1-based), e.g. the last one watched. */
    public int index;
    public int total;
    public long groupId;
    public String title;
    public String desc;
    public String coverImage;
    /** Category names, separated by ",", "、" or "|". */
    public String type;
    public int freeSet;
    public int lockSet;
}
