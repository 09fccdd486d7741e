// Stand-in for HMS Core's ResolveResult (com.huawei.hms.support.api.ResolveResult): the outcome of a
// resolution HMS Core hands back to an API client. Callers only pass it on, so it carries nothing.
package com.huawei.hms.support.api;

public class ResolveResult {
}
