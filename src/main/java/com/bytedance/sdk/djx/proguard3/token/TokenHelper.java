/*
 * Obtains and caches an access token for a process-wide singleton user session. requestToken loads
 * the saved token and user fields from shared preferences and reuses them when enough lifetime
 * remains; otherwise registerToken goes through registerRemote to TokenApi.register. On success,
 * saveToken stores the new values, DidBindHelper is asked to bind the device id, and every queued
 * OnTokenResultListener is told the result once and removed. Failures with code 5 retry once, and
 * code 11 goes through retryByErrCode11. Flags such as pending, sendLocalDid, needBindUserRight,
 * syncHistory and degrade carry state between these steps.
 */
package com.bytedance.sdk.djx.proguard3.token;

import android.text.TextUtils;

import com.bytedance.sdk.commonsdk.api.model.CommonError;
import com.bytedance.sdk.commonsdk.api.model.CommonUser;
import com.bytedance.sdk.commonsdk.api.utils.AppLogDidUtils;
import com.bytedance.sdk.commonsdk.api.utils.LGBase;
import com.bytedance.sdk.commonsdk.api.utils.SimpleSPUtils;
import com.bytedance.sdk.djx.net.ICommonApiCallback;
import com.bytedance.sdk.djx.net.api.TokenApi;
import com.bytedance.sdk.djx.net.api.TokenApiConfig;
import com.bytedance.sdk.djx.net.api.TokenRsp;
import com.bytedance.sdk.djx.net.token.OnTokenResultListener;
import com.bytedance.sdk.djx.net.token.Token;
import com.bytedance.sdk.djx.net.token.TokenApiRegisterCallback;
import com.bytedance.sdk.djx.net.utils.StartError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TokenHelper
{
  private static volatile TokenHelper instance;
  /**
   * Set true after a successful server registration and never reset in this class.
   */
  public static final AtomicBoolean tokenFetched = new AtomicBoolean(false);
  /**
   * Listeners wait here until notifyListeners calls them and clears the list.
   */
  private final ArrayList<OnTokenResultListener> listeners = new ArrayList();
  private String token;
  private String userId;
  private int userType;
  private String ouid;
  private String loginType;
  /**
   * 604800000 ms is seven days; once less than this remains before expiry, the cached token is
   * refreshed.
   */
  private long tokenMinDuration = 604800000L;
  /**
   * Absolute expiry in epoch milliseconds.
   */
  private long tokenExpireTime;
  /**
   * Counts retries after error code 5; requestToken resets it, so each request allows one retry.
   */
  private int retryCount = 0;
  private String userMeta;
  private boolean recommendSwitch = true;
  private boolean pending = false;
  private boolean bindDone = false;
  private boolean hasBind = false;
  private boolean needBindUserRight = false;
  private boolean sendLocalDid = false;
  private boolean syncHistory = false;
  /**
   * Persisted under "degrade"; when true, it blocks the requestToken branch that sends the local
   * did.
   */
  private boolean degrade = false;
  private final SimpleSPUtils spUtils = SimpleSPUtils.getInstance("DJXSdk-token");
  
  private TokenHelper() {}
  
  /**
   * Handles error code 11. With no did yet, it fails the listeners if the did lookup has already
   * reported a result; otherwise it asks cb to add an event-bus listener to wait for the did. With
   * a did, it registers again. sendLocalDid was cleared before this call, so the new request omits
   * sdk_did.
   */
  private void retryByErrCode11(TokenApiConfig tokenApiConfig, TokenApiRegisterCallback cb)
  {
    LGBase.d("BaseTokenHelper", "retryByErrCode11");
    if (TextUtils.isEmpty(tokenApiConfig.did))
    {
      AppLogDidUtils inst = AppLogDidUtils.getInstance(tokenApiConfig.devInfoAppid);
      if ((inst != null) && (inst.hasCallbackResult))
      {
        LGBase.d("BaseTokenHelper", "retryByErrCode11: did is null");
        String msg = "生成did失败，请检查网络，并提供抓包信息给技术支持";
        notifyListeners(false, CommonError.build(StartError.code(msg), msg));
      }
      else
      {
        LGBase.d("BaseTokenHelper", "retryByErrCode11: wait did");
        if (cb != null) {
          cb.eventBusAddListener();
        }
      }
    }
    else
    {
      LGBase.d("BaseTokenHelper", "retryByErrCode11: update");
      registerToken(tokenApiConfig, cb);
    }
  }
  
  /**
   * The listener is queued first, so even the early return for a missing did leaves it waiting for
   * a later notify. With the seven-day minimum, a token expiring in ten days is reused, one
   * expiring in three days is kept in memory but refreshed, and an expired one is neither kept nor
   * reused.
   */
  public void requestToken(TokenApiConfig tokenApiConfig, TokenApiRegisterCallback cb, OnTokenResultListener listener)
  {
    listeners.add(listener);
    retryCount = 0;
    
    String localToken = spUtils.getString("tk", null);
    long tiMins = spUtils.getLong("ti_min", 0L);
    long ti = spUtils.getLong("ti", 0L);
    userId = spUtils.getString("uid");
    userType = spUtils.getInt("ut");
    ouid = spUtils.getString("ouid");
    userMeta = spUtils.getString("um");
    loginType = spUtils.getString("lt");
    recommendSwitch = spUtils.getBoolean("rs", true);
    hasBind = spUtils.getBoolean("has_bind", false);
    degrade = spUtils.getBoolean("degrade", false);
    String did = spUtils.getString("did");
    // A saved minimum of zero or less keeps the current value.
    if (tiMins > 0L) {
      tokenMinDuration = tiMins;
    }
    // Keeps a still-unexpired token in memory even when the branch below goes on to refresh it.
    if ((!TextUtils.isEmpty(localToken)) && (ti >= System.currentTimeMillis()))
    {
      token = localToken;
      tokenExpireTime = ti;
    }
    // The cached token is reused only while it stays valid beyond the minimum duration
    if ((!TextUtils.isEmpty(localToken)) && (ti - tokenMinDuration > System.currentTimeMillis()))
    {
      // A missing or placeholder did leaves the request pending
      if ((did == null) || (did.startsWith("ouid_")) || (did.startsWith("uuid_")))
      {
        pending = true;
        return;
      }
      LGBase.d("BaseTokenHelper", "token success from local");
      
      pending = false;
      // allowAutoBind returns false, so the choice here falls to hasBind. A session not yet bound
      // and not media-logged-in re-registers asking for the user right; otherwise the listeners
      // succeed at once.
      if ((!isMediaLogin()) && (allowAutoBind()) && (!degrade))
      {
        pending = true;
        sendLocalDid = true;
        registerToken(tokenApiConfig, cb);
      }
      else if ((!hasBind) && (!isMediaLogin()))
      {
        pending = true;
        needBindUserRight = true;
        registerToken(tokenApiConfig, cb);
      }
      else
      {
        notifyListeners(true, null);
      }
    }
    else
    {
      pending = true;
      registerToken(tokenApiConfig, cb);
    }
  }
  
  public boolean isMediaLogin()
  {
    // A media login needs both a non-empty ouid and the login type "media".
    return (!TextUtils.isEmpty(ouid)) && ("media".equals(loginType));
  }
  
  public String getToken()
  {
    // Falls back to storage when the in-memory token is empty, for example before requestToken has
    // run.
    if (TextUtils.isEmpty(token)) {
      token = spUtils.getString("tk", null);
    }
    return token;
  }
  
  /**
   * Joins user type and id with an underscore: type 2 and id "42" give "2_42".
   */
  public String getUserKey()
  {
    Locale.getDefault();
    return userType + "_" + userId;
  }
  
  public boolean isPending()
  {
    return pending;
  }
  
  public boolean isUnbound()
  {
    return !hasBind;
  }
  
  public boolean isBindDone()
  {
    return bindDone;
  }
  
  public String getUserId()
  {
    return userId;
  }
  
  public int getUserType()
  {
    return userType;
  }
  
  public String getUserMeta()
  {
    return userMeta;
  }
  
 
  public boolean isRecommendSwitch()
  {
    return recommendSwitch;
  }
  
 
  /**
   * Double-checked locking on a volatile field yields one instance per process.
   */
  public static TokenHelper getInstance()
  {
    if (instance == null) {
      synchronized (TokenHelper.class)
      {
        if (instance == null) {
          instance = new TokenHelper();
        }
      }
    }
    return instance;
  }
  
  private boolean allowAutoBind()
  {
    return false;
  }
  

  /**
   * Calls each queued listener once, in order, then empties the list so no listener hears a second
   * result.
   */
  private void notifyListeners(boolean success, CommonError error)
  {
    ArrayList<OnTokenResultListener> list = listeners;
    int size = list.size();
    for (int i = 0; i < size; i++) {
      list.get(i).onTokenResult(success, error);
    }
    listeners.clear();
  }
  
  /**
   * Builds the optional form fields from the current flags: ouid_params when params is non-empty,
   * need_bind_user_right when a bind was requested, and sdk_did when the local did is to be sent.
   * The syncHistory parameter is only passed back to the callback; onSuccess checks the field of
   * the same name instead.
   */
  public void registerRemote(String params, final TokenApiConfig tokenApiConfig, final boolean syncHistory, final TokenApiRegisterCallback callback)
  {
    HashMap<String, String> stringParams = new HashMap();
    if (!TextUtils.isEmpty(params)) {
      stringParams.put("ouid_params", params);
    }
    if (needBindUserRight) {
      stringParams.put("need_bind_user_right", "true");
    }
    if (sendLocalDid) {
      stringParams.put("sdk_did", tokenApiConfig.localDid);
    }
    TokenApi.register(stringParams, tokenApiConfig, new ICommonApiCallback()
    {
      public void onSuccess(TokenRsp tokenRsp)
      {
        LGBase.d("BaseTokenHelper", "token success from server");
        TokenHelper.this.saveToken(tokenRsp);
        // bindDone mirrors the server's sync-history flag, not the local one.
        TokenHelper.setBindDone(TokenHelper.this, tokenRsp.getData().isSyncHistory());
        
        TokenHelper.tokenFetched.set(true);
        // A success that follows an error-11 retry switches the session to degrade mode and
        // persists that, so later requestToken calls see it.
        if (TokenHelper.isSyncHistory(TokenHelper.this))
        {
          TokenHelper.setSyncHistory(TokenHelper.this, false);
          TokenHelper.setDegrade(TokenHelper.this, true);
          TokenHelper.peekSpUtils(TokenHelper.this).put("degrade", true);
        }
        // allowAutoBind is false, so a success leads to a bindDid attempt; DidBindHelper applies
        // its own checks.
        if (!TokenHelper.checkAutoBind(TokenHelper.this)) {
          DidBindHelper.getInstance(tokenApiConfig.devInfoAppid, tokenApiConfig.bindDidSpName).bindDid(tokenApiConfig);
        }
        // Listeners are told before the callback receives the user fields that saveToken has just
        // filled.
        TokenHelper.notifyResult(TokenHelper.this, true, tokenRsp.toDJXError());
        CommonUser currentUser = new CommonUser();
        currentUser.userId = TokenHelper.peekUserId(TokenHelper.this);
        currentUser.ouid = TokenHelper.peekOuid(TokenHelper.this);
        currentUser.loginType = TokenHelper.peekLoginType(TokenHelper.this);
        currentUser.userMeta = TokenHelper.peekUserMeta(TokenHelper.this);
        
        if (callback != null) {
          callback.onApiSuccess(tokenRsp, currentUser, syncHistory);
        }
      }
      
      @Override
      public void onApiFailure(CommonError error, Object data)
      {
        onFailure(error, (TokenRsp)data);
      }
      
      @Override
      public void onApiSuccess(Object data)
      {
        onSuccess((TokenRsp)data);
      }
      
      public void onFailure(CommonError error, TokenRsp data)
      {
        LGBase.d("BaseTokenHelper", "token failure: " + error);
        // Code 5 retries once: retryCount 0 passes and becomes 1, so a second code 5 falls through
        // to failure.
        if (error.code == 5)
        {
          if (TokenHelper.peekRetryCount(TokenHelper.this) < 1)
          {
            TokenHelper.incrementRetryCount(TokenHelper.this);
            TokenHelper.this.registerToken(tokenApiConfig, callback);
            return;
          }
        }
        else if (error.code == 11)
        {
          if (callback != null) {
            callback.onApiFailureWhenDidDegrade(error, data);
          }
          TokenHelper.setSendLocalDid(TokenHelper.this, false);
          TokenHelper.setSyncHistory(TokenHelper.this, true);
          
          TokenHelper.retryOnDidError(TokenHelper.this, tokenApiConfig, callback);
          return;
        }
        TokenHelper.notifyResult(TokenHelper.this, false, error);
        if (callback != null) {
          callback.onApiFailure(error, data, syncHistory);
        }
      }
    });
  }
  
  /**
   * Fails the queued listeners at once when the config has no did, instead of sending a request
   * without one.
   */
  public void ensureToken(TokenApiConfig tokenApiConfig, TokenApiRegisterCallback tokenRegisterCallback)
  {
    if (TextUtils.isEmpty(tokenApiConfig.did))
    {
      String msg = "生成did失败，请检查网络，并提供抓包信息给技术支持";
      notifyListeners(false, CommonError.build(StartError.code(msg), msg));
    }
    else
    {
      registerToken(tokenApiConfig, tokenRegisterCallback);
    }
  }
  
  /**
   * Expire is in seconds: 3600 saved at time t gives an expiry of t plus 3,600,000 ms. A save
   * marks the session bound and clears the bind-right request; degrade and syncHistory are not
   * written here.
   */
  public void saveToken(TokenRsp tokenRsp)
  {
    if (tokenRsp == null) {
      return;
    }
    Token data = tokenRsp.getData();
    token = data.getToken();
    long ti = System.currentTimeMillis();
    tokenExpireTime = (ti + data.getExpire() * 1000L);
    userId = data.getUserConfig().getUserId();
    userType = data.getUserConfig().getUserType();
    ouid = data.getUserConfig().getUserOUID();
    loginType = data.getUserConfig().getLoginType();
   
    userMeta = data.getUserConfig().getUserMeta();
    recommendSwitch = data.getUserConfig().getRecommendSwitch();
    needBindUserRight = false;
    hasBind = true;
    if (data.getMin() > 0L) {
      tokenMinDuration = data.getMin();
    }
    spUtils.put("tk", token);
    spUtils.put("ti", tokenExpireTime);
    spUtils.put("ti_min", tokenMinDuration);
    spUtils.put("uid", userId);
    spUtils.put("ut", userType);
    spUtils.put("ouid", ouid);
    spUtils.put("lt", loginType);
    // The did comes from the response, not the config; requestToken treats a missing value, or one
    // prefixed ouid_ or uuid_, as pending.
    spUtils.put("did", tokenRsp.getDid());
    spUtils.put("rs", recommendSwitch);
    spUtils.put("has_bind", hasBind);
    spUtils.put("um", userMeta);
  }
  
  public void setRecommendSwitch(boolean enabled)
  {
    recommendSwitch = enabled;
    spUtils.put("rs", recommendSwitch);
  }
  
  /**
   * These static accessors let the anonymous callback in registerRemote read and change private
   * state.
   */
  public static String peekOuid(TokenHelper helper)
  {
    return helper.ouid;
  }
  
  public static String peekUserMeta(TokenHelper helper)
  {
    return helper.userMeta;
  }
  
  public static int peekRetryCount(TokenHelper helper)
  {
    return helper.retryCount;
  }
  
  /**
   * Post-increment, so it returns the count from before the increment.
   */
  public static int incrementRetryCount(TokenHelper helper)
  {
    return helper.retryCount++;
  }
  
  public static boolean checkAutoBind(TokenHelper helper)
  {
    return helper.allowAutoBind();
  }
  
  public static void notifyResult(TokenHelper helper, boolean success, CommonError error)
  {
    helper.notifyListeners(success, error);
  }
  
  public static boolean isSyncHistory(TokenHelper helper)
  {
    return helper.syncHistory;
  }
  
  public static boolean setBindDone(TokenHelper helper, boolean bindDone)
  {
    helper.bindDone = bindDone;
    return bindDone;
  }
  
  public static void retryOnDidError(TokenHelper helper, TokenApiConfig tokenApiConfig, TokenApiRegisterCallback tokenRegisterCallback)
  {
    helper.retryByErrCode11(tokenApiConfig, tokenRegisterCallback);
  }
  
  public static boolean setSyncHistory(TokenHelper helper, boolean syncHistory)
  {
    helper.syncHistory = syncHistory;
    return syncHistory;
  }
  
  public static boolean setDegrade(TokenHelper helper, boolean degrade)
  {
    helper.degrade = degrade;
    return degrade;
  }
  
  public static SimpleSPUtils peekSpUtils(TokenHelper helper)
  {
    return helper.spUtils;
  }
  
  public static String peekUserId(TokenHelper helper)
  {
    return helper.userId;
  }
  
  public static String peekLoginType(TokenHelper helper)
  {
    return helper.loginType;
  }
  
  public static boolean setSendLocalDid(TokenHelper helper, boolean sendLocalDid)
  {
    helper.sendLocalDid = sendLocalDid;
    return sendLocalDid;
  }
  
  /**
   * Always passes true for syncHistory and no ouid params.
   */
  public void registerToken(TokenApiConfig tokenApiConfig, TokenApiRegisterCallback tokenRegisterCallback)
  {
    registerRemote(null, tokenApiConfig, true, tokenRegisterCallback);
  }
}
