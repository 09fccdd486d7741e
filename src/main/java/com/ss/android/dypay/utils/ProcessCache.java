/*
 * Process-wide singleton with one static, thread-safe ConcurrentHashMap shared by every caller.
 */
package com.ss.android.dypay.utils;

import java.util.concurrent.ConcurrentHashMap;

public final class ProcessCache {
  public static final ProcessCache instance = new ProcessCache();
  public static final ConcurrentHashMap cache = new ConcurrentHashMap();
}
