/*
 * Describes one HTTP API call and builds it in two steps. ApiRequest.builder(method) returns an
 * ApiRequestBuilder whose setters return the same builder for chaining. build or buildWithArgs
 * then turns the base URL, path and config's postParams into a final URL and calls the ApiRequest
 * constructor. The constructor reads every other setting back out of the builder through its
 * static getters. The request keeps the builder's RequestConfig by reference, so both share the
 * same header, parameter, cookie and file collections.
 */
package com.bytedance.sdk.djx.proguard3.http;

import com.bytedance.sdk.djx.proguard3.util.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.RequestConfig;

public class ApiRequest
{
  private String url;
  /**
   * HTTP method code given to builder(method), stored unchanged.
   */
  private int type;
  private String tag;
  private boolean encrypted;
  private long cacheTime;
  private long connectTimeout;
  private long readTimeout;
  private RequestConfig config;
  private Class responseType;
  
  /**
   * The url argument is the final URL worked out by the builder; the builder's baseUrl and path
   * are not kept on the request.
   */
  public ApiRequest(ApiRequestBuilder builder, String url)
  {
    this.url = url;
    type = ApiRequestBuilder.getType(builder);
    tag = ApiRequestBuilder.getTag(builder);
    encrypted = ApiRequestBuilder.isEncrypted(builder);
    cacheTime = ApiRequestBuilder.getCacheTime(builder);
    connectTimeout = ApiRequestBuilder.getConnectTimeout(builder);
    readTimeout = ApiRequestBuilder.getReadTimeout(builder);
    config = ApiRequestBuilder.getConfig(builder);
    responseType = ApiRequestBuilder.getResponseType(builder);
  }
  
  /**
   * Each call yields a new builder with its own empty config collections.
   */
  public static ApiRequestBuilder builder(int method)
  {
    return new ApiRequestBuilder(method);
  }
  
  public String getUrl()
  {
    return url;
  }
  
  public RequestConfig getConfig()
  {
    return config;
  }
  
  public String getTag()
  {
    return tag;
  }
  
  /**
   * Returns the same RequestConfig object as getConfig.
   */
  public RequestConfig getExtras()
  {
    return config;
  }
  
  public Class getResponseType()
  {
    return responseType;
  }
  
  public int getType()
  {
    return type;
  }
  
  public static class ApiRequestBuilder
  {
    private String baseUrl;
    private String path;
    private String tag;
    private boolean encrypted;
    private long cacheTime;
    private long connectTimeout;
    private long readTimeout;
    private RequestConfig config;
    private Class responseType;
    private int type;
    
    /**
     * Presizes empty collections (capacity 4, or 2 for cookies) and puts them in a new
     * RequestConfig, so callers can add entries without null checks unless setConfig swaps the
     * config out.
     */
    private ApiRequestBuilder(int method)
    {
      type = method;
      HashMap headers = new HashMap(4);
      HashMap postParams = new HashMap(4);
      ArrayList cookies = new ArrayList(2);
      HashMap files = new HashMap(4);
      HashMap stringParams = new HashMap(4);
      
      RequestConfig config = new RequestConfig();
      config.headers = headers;
      config.postParams = postParams;
      config.cookies = cookies;
      config.files = files;
      config.stringParams = stringParams;
      this.config = config;
    }
    
    /**
     * Static accessors like this one let the ApiRequest constructor read the builder's private
     * state.
     */
    public static long getCacheTime(ApiRequestBuilder builder)
    {
      return builder.cacheTime;
    }
    
    public static long getConnectTimeout(ApiRequestBuilder builder)
    {
      return builder.connectTimeout;
    }
    
    public static long getReadTimeout(ApiRequestBuilder builder)
    {
      return builder.readTimeout;
    }
    
    public static RequestConfig getConfig(ApiRequestBuilder builder)
    {
      return builder.config;
    }
    
    public static Class getResponseType(ApiRequestBuilder builder)
    {
      return builder.responseType;
    }
    
    /**
     * postParams are read from the config only here, so parameters and any replacement config must
     * be set before build. The base URL and those parameters go to UrlUtils.buildUrl, and that
     * result is joined with path by UrlUtils.joinPath.
     */
    public ApiRequest build()
    {
      String url = UrlUtils.buildUrl(baseUrl, config.postParams, true);
      url = UrlUtils.joinPath(path, url);
      return new ApiRequest(this, url);
    }
    
    public ApiRequestBuilder setPath(String path)
    {
      this.path = path;
      return self();
    }
    
    public ApiRequestBuilder setBaseUrl(String baseUrl)
    {
      this.baseUrl = baseUrl;
      return self();
    }
    
    public static String getTag(ApiRequestBuilder builder)
    {
      return builder.tag;
    }
    
    public static boolean isEncrypted(ApiRequestBuilder builder)
    {
      return builder.encrypted;
    }
    
    private ApiRequestBuilder self()
    {
      return this;
    }
    
    public ApiRequestBuilder setReadTimeout(long readTimeout)
    {
      this.readTimeout = readTimeout;
      return self();
    }
    
    public ApiRequestBuilder setConnectTimeout(long connectTimeout)
    {
      this.connectTimeout = connectTimeout;
      return self();
    }
    
    /**
     * A null argument is ignored and the default config from the constructor stays; returning this
     * directly has the same effect as self.
     */
    public ApiRequestBuilder setConfig(RequestConfig config)
    {
      if (config != null) {
        this.config = config;
      }
      return this;
    }
    
    public ApiRequestBuilder setTag(String tag)
    {
      this.tag = tag;
      return self();
    }
    
    public ApiRequestBuilder setEncrypted(boolean encrypted)
    {
      this.encrypted = encrypted;
      return self();
    }
    
    public ApiRequestBuilder setCacheTime(long cacheTime)
    {
      this.cacheTime = cacheTime;
      return self();
    }
    
    public ApiRequestBuilder setResponseType(Class responseType)
    {
      this.responseType = responseType;
      return self();
    }
    
    public static int getType(ApiRequestBuilder builder)
    {
      return builder.type;
    }
    
    /**
     * Same as build, except the args array goes to UrlUtils.buildUrlWithArgs along with the base
     * URL and postParams.
     */
    public ApiRequest buildWithArgs(Object[] args)
    {
      String url = UrlUtils.buildUrlWithArgs(baseUrl, config.postParams, args, true);
      url = UrlUtils.joinPath(path, url);
      return new ApiRequest(this, url);
    }
  }
}
