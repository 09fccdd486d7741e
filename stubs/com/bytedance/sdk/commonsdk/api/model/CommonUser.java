// Stand-in for the ByteDance common SDK's user model.
package com.bytedance.sdk.commonsdk.api.model;

public class CommonUser {
    public String userId;
    public String ouid;
    public String loginType;
    public String userMeta;
}
