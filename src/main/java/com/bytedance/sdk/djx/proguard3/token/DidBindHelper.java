/*
 * Posts the device id to the server's bind_did endpoint once a usable token exists. On success it
 * records in shared preferences which id was bound, and it skips the post when the id matches the
 * one stored when the helper was built. One helper is cached per app id in a static map.
 * TokenHelper supplies the login state, token and bind state that gate each attempt.
 */
package com.bytedance.sdk.djx.proguard3.token;

import android.text.TextUtils;

import com.bytedance.sdk.commonsdk.api.utils.LGBase;
import com.bytedance.sdk.commonsdk.api.utils.SimpleSPUtils;
import com.bytedance.sdk.djx.net.api.TokenApiConfig;
import com.bytedance.sdk.djx.net.cb.NetCallback;
import com.bytedance.sdk.djx.net.req.NetBuilder;
import com.bytedance.sdk.djx.net.req.NetResponse;
import com.bytedance.sdk.djx.net.req.k.OkPostBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ErrorHelper;

public final class DidBindHelper
{
  private static final ConcurrentHashMap<String, DidBindHelper> instances = new ConcurrentHashMap();
  private final SimpleSPUtils spUtils;
  /**
   * Read from storage once, when the helper is built; a later success writes to storage, not to
   * this field.
   */
  private final String boundDid;
  
  private DidBindHelper(String spName)
  {
    spUtils = SimpleSPUtils.getInstance(spName);
    boundDid = spUtils.getString("did");
  }
  
  /**
   * Checks run in order, and each stops with a log line: media login, empty token, server not yet
   * bound, empty did, and did equal to the stored one. A null postBuilder also ends the call,
   * silently. Otherwise the request is posted as a form carrying a copy of the common parameters.
   */
  public void bindDid(final TokenApiConfig tokenApiConfig)
  {
    if (TokenHelper.getInstance().isMediaLogin())
    {
      LGBase.e("DidBindHelper", "bind did return by media login");
      return;
    }
    if (TextUtils.isEmpty(TokenHelper.getInstance().getToken()))
    {
      LGBase.e("DidBindHelper", "bind did return by token null");
      return;
    }
    if (TokenHelper.getInstance().isUnbound())
    {
      LGBase.e("DidBindHelper", "bind did return by token old");
      return;
    }
    if (TextUtils.isEmpty(tokenApiConfig.did))
    {
      LGBase.e("DidBindHelper", "bind did return by bddid null");
      return;
    }
    if ((!TextUtils.isEmpty(boundDid)) && (TextUtils.equals(boundDid, tokenApiConfig.did)))
    {
      LGBase.e("DidBindHelper", "bind did return by bddid bind");
      return;
    }
    String url = tokenApiConfig.hostWithPath + "/user/bind_did" + "?siteid=" + tokenApiConfig.siteId;
    
    OkPostBuilder builder = (OkPostBuilder)tokenApiConfig.postBuilder;
    if (builder != null) {
      ((OkPostBuilder)((OkPostBuilder)builder.url(url)).addHeader("Content-Type", "application/x-www-form-urlencoded")).params(getParamMap(tokenApiConfig.netClientCommonParams)).go(new NetCallback()
      {
        @Override
        public void onNetError(NetBuilder builder, int status, String msg, Throwable error)
        {
          super.onNetError(builder, status, msg, error);
          LGBase.e("DidBindHelper", "bind did: " + status + ", " + msg, error);
        }
        
        @Override
        public void onNetSuccess(NetBuilder builder, NetResponse response)
        {
          super.onNetSuccess(builder, response);
          LGBase.e("DidBindHelper", "bind did: " + (response == null ? null : response.data));
          // The did is stored only on success, so a failed post is tried again on a later bindDid
          // call.
          DidBindHelper.getSpUtils(DidBindHelper.this).put("did", tokenApiConfig.did);
        }
      });
    }
  }
  
  /**
   * Returns null when either argument is empty. The map check is repeated inside the lock so two
   * threads cannot both create a helper. The spName from the first call for an app id is kept, and
   * later calls with another name get that same helper.
   */
  public static DidBindHelper getInstance(String sAppId, String bindDidSpName)
  {
    if (TextUtils.isEmpty(sAppId))
    {
      ErrorHelper.log("DevInfo.sAppId isEmpty, 请确保 initParamsTask 在 initApplog 之前执行");
      return null;
    }
    if (TextUtils.isEmpty(bindDidSpName))
    {
      ErrorHelper.log("bindDidSpName is null");
      return null;
    }
    if (!instances.containsKey(sAppId)) {
      synchronized (DidBindHelper.class)
      {
        if (!instances.containsKey(sAppId)) {
          instances.put(sAppId, new DidBindHelper(bindDidSpName));
        }
      }
    }
    return instances.get(sAppId);
  }
  
  public static SimpleSPUtils getSpUtils(DidBindHelper helper)
  {
    return helper.spUtils;
  }
  
  /**
   * Copies into a new map so the request never holds the caller's map; null or empty input yields
   * an empty map.
   */
  private Map<String, String> getParamMap(Map<String, String> commonParams)
  {
    Map params = new HashMap();
    if ((commonParams != null) && (!commonParams.isEmpty())) {
      params.putAll(commonParams);
    }
    return params;
  }
}
