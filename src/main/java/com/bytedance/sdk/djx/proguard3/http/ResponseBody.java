package com.bytedance.sdk.djx.proguard3.http;

import java.io.IOException;

/**
 * The body of an HTTP response as the transport delivers it.
 */
public abstract class ResponseBody
{
  public abstract String string();

  public abstract long contentLength() throws IOException;
}
