/*
 * Turns a RequestContext into an ApiResponse, told whether the call is asynchronous.
 */
package com.bytedance.sdk.djx.proguard3.http;

import unnamed.RequestContext;

public interface ResponseFactory
{
  ApiResponse create(RequestContext context, boolean async);
}
