/*
 * Holds the outcome of one RPC: timing marks, HTTP status, message, request id, duration, and
 * either a data payload or an RpcException. Values are set on RpcResultBuilder in any order, and
 * build copies them field by field into a new result. The fields have package access, so code in
 * this package reads them directly.
 */
package com.bytedance.sdk.djx.proguard3.http;

import com.bytedance.rpc.RpcException;

import java.util.Map;

public class RpcResult
{
  int code;
  long startTime;
  long endTime;
  long sendTime;
  long receiveTime;
  int httpStatus;
  String message;
  String requestId;
  long duration;
  Object data;
  Map<String, String> headers;
  RpcException error;
  
  private RpcResult(RpcResultBuilder builder)
  {
    this.code = builder.code;
    startTime = builder.startTime;
    endTime = builder.endTime;
    sendTime = builder.sendTime;
    receiveTime = builder.receiveTime;
    httpStatus = builder.httpStatus;
    message = builder.message;
    requestId = builder.requestId;
    duration = builder.duration;
    data = builder.data;
    error = builder.error;
    headers = builder.headers;
  }
  
  /**
   * The builder has only the implicit constructor; every field starts at zero or null until a
   * setter runs.
   */
  public static class RpcResultBuilder
  {
    int code;
    long startTime;
    long endTime;
    long sendTime;
    long receiveTime;
    int httpStatus;
    String message;
    String requestId;
    long duration;
    Object data;
    Map<String, String> headers;
    RpcException error;
    
    public RpcResultBuilder setCode(int code)
    {
      this.code = code;
      return self();
    }
    
    public RpcResultBuilder setEndTime(long endTime)
    {
      this.endTime = endTime;
      return self();
    }
    
    public RpcResultBuilder setSendTime(long sendTime)
    {
      this.sendTime = sendTime;
      return self();
    }
    
    public RpcResultBuilder setReceiveTime(long receiveTime)
    {
      this.receiveTime = receiveTime;
      return self();
    }
    
    public RpcResultBuilder setDuration(long duration)
    {
      this.duration = duration;
      return self();
    }
    
    /**
     * Sorts the outcome by type. An RpcException is kept as the error and, when it is an HTTP
     * error, also supplies httpStatus and message. Any other Throwable is wrapped by
     * RpcException.from. Anything else, null included, becomes data. Because httpStatus and
     * message are only overwritten in the HTTP-error case, calling setHttpStatus or setMessage
     * after setResult decides which values win.
     */
    public RpcResultBuilder setResult(Object result)
    {
      if ((result instanceof Throwable))
      {
        if ((result instanceof RpcException))
        {
          error = ((RpcException)result);
          if (error.isHttpError())
          {
            httpStatus = error.getCode();
            message = error.getMessage();
          }
        }
        else
        {
          error = RpcException.from((Throwable)result).build();
        }
      }
      else {
        data = result;
      }
      return self();
    }
    
    private RpcResultBuilder self()
    {
      return this;
    }
    
    public RpcResultBuilder setStartTime(long startTime)
    {
      this.startTime = startTime;
      return self();
    }
    
    public RpcResultBuilder setHttpStatus(int httpStatus)
    {
      this.httpStatus = httpStatus;
      return self();
    }
    
    public RpcResultBuilder setMessage(String message)
    {
      this.message = message;
      return self();
    }
    
    public RpcResultBuilder setRequestId(String requestId)
    {
      this.requestId = requestId;
      return self();
    }
    
    public RpcResultBuilder setHeaders(Map<String, String> headers)
    {
      this.headers = headers;
      return self();
    }
    
    public RpcResult build()
    {
      return new RpcResult(this);
    }
  }
}
