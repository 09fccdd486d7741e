package com.bytedance.sdk.djx.proguard3.http;

/**
 * The answer to an ApiRequest: the request and the HTTP response it got.
 */
public class ApiResponse
{
  public final ApiRequest request;
  public final HttpResponse response;

  public ApiResponse(ApiRequest request, HttpResponse response)
  {
    this.request = request;
    this.response = response;
  }
}
