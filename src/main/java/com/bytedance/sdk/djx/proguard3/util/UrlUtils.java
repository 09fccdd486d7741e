package com.bytedance.sdk.djx.proguard3.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds request URLs: query parameters appended to a base, a path joined in before the query.
 */
public final class UrlUtils
{
  private UrlUtils()
  {
  }

  /**
   * Appends the parameters as a query, each name and value URL-encoded when encode is set.
   */
  public static String buildUrl(String base, Map params, boolean encode)
  {
    if (params == null || params.isEmpty()) {
      return base;
    }
    StringBuilder url = new StringBuilder(base == null ? "" : base);
    char separator = url.indexOf("?") >= 0 ? '&' : '?';
    for (Object entry : params.entrySet()) {
      Map.Entry param = (Map.Entry) entry;
      url.append(separator).append(encode(String.valueOf(param.getKey()), encode))
          .append('=').append(encode(String.valueOf(param.getValue()), encode));
      separator = '&';
    }
    return url.toString();
  }

  /**
   * Like buildUrl, with the base's format specifiers filled from args first.
   */
  public static String buildUrlWithArgs(String base, Map params, Object[] args, boolean encode)
  {
    if (base != null && args != null && args.length > 0) {
      base = String.format(base, args);
    }
    return buildUrl(base, params, encode);
  }

  /**
   * Joins path onto the path part of url with one slash, keeping url's query at the end.
   */
  public static String joinPath(String path, String url)
  {
    if (path == null || path.isEmpty()) {
      return url;
    }
    if (url == null || url.isEmpty()) {
      return path;
    }
    int queryStart = url.indexOf('?');
    String head = queryStart >= 0 ? url.substring(0, queryStart) : url;
    String query = queryStart >= 0 ? url.substring(queryStart) : "";
    if (head.endsWith("/")) {
      head = head.substring(0, head.length() - 1);
    }
    return head + (path.startsWith("/") ? path : "/" + path) + query;
  }

  private static String encode(String value, boolean encode)
  {
    if (!encode) {
      return value;
    }
    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return value;
    }
  }
}
