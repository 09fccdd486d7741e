/*
 * Mutable holder for two arrays of keys and a scheme string.
 */
package com.ss.android.dypay.miniapplog;

public final class AppLogConfig {
    public String[] primaryKeys;
    public String[] secondaryKeys;
    public String scheme;
}
