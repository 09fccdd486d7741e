/*
 * Empty abstract base class with no members.
 */
package com.ss.android.dypay.utils;

public abstract class UtilsBase {
}
