/*
 * Wraps an HTTP result: a status code, an optional body string, a header map and an optional
 * ResponseBody source. These are gathered through HttpResponseBuilder and copied in when build
 * runs. The body string and the source are set separately, so readText reads only the source and
 * getBody returns only the stored string.
 */
package com.bytedance.sdk.djx.proguard3.http;

import java.io.IOException;
import java.util.Map;

public class HttpResponse
{
  private int code;
  private String body;
  private Map<String, String> headers;
  private ResponseBody source;
  
  private HttpResponse(HttpResponseBuilder builder)
  {
    this.code = HttpResponseBuilder.getCode(builder);
    body = HttpResponseBuilder.getBody(builder);
    headers = HttpResponseBuilder.getHeaders(builder);
    source = HttpResponseBuilder.getSource(builder);
  }
  
  /**
   * Returns an empty string rather than null when no source was set.
   */
  public String readText()
  {
    ResponseBody source = this.source;
    if (source == null) {
      return "";
    }
    return source.string();
  }
  
  /**
   * Returns 0 both when there is no source and when contentLength throws, after printing the
   * exception's stack trace.
   */
  public long getLength()
  {
    ResponseBody source = this.source;
    if (source != null) {
      try
      {
        return source.contentLength();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return 0L;
  }
  
  public Map<String, String> getHeaders()
  {
    return headers;
  }
  
  public int getCode()
  {
    return code;
  }
  
  public String getBody()
  {
    return body;
  }
  
  public ResponseBody getSource()
  {
    return source;
  }
  
  /**
   * True only for 2xx codes: 200 and 299 pass, 199 and 300 fail, so a 304 counts as not
   * successful.
   */
  public boolean isSuccess()
  {
    return (code >= 200) && (code < 300);
  }
  
  public static HttpResponseBuilder builder(int code)
  {
    return new HttpResponseBuilder(code);
  }
  
  public static class HttpResponseBuilder
  {
    private int code;
    private String body;
    private Map<String, String> headers;
    private ResponseBody source;
    
    private HttpResponseBuilder(int code)
    {
      this.code = code;
    }
    
    public static String getBody(HttpResponseBuilder builder)
    {
      return builder.body;
    }
    
   
    /**
     * Returns a raw Map, which the HttpResponse constructor assigns to its Map<String, String>
     * field unchecked.
     */
    public static Map getHeaders(HttpResponseBuilder builder)
    {
      return builder.headers;
    }
    
    public static ResponseBody getSource(HttpResponseBuilder builder)
    {
      return builder.source;
    }
    
    public HttpResponseBuilder setBody(String body)
    {
      this.body = body;
      return self();
    }
    
    private HttpResponseBuilder self()
    {
      return this;
    }
    
    public static int getCode(HttpResponseBuilder builder)
    {
      return builder.code;
    }
    
    public HttpResponseBuilder setHeaders(Map<String, String> headers)
    {
      this.headers = headers;
      return self();
    }
    
    public HttpResponseBuilder setSource(ResponseBody source)
    {
      this.source = source;
      return self();
    }
    
    public HttpResponse build()
    {
      return new HttpResponse(this);
    }
  }
}
