/*
 * Starts okhttp route selection for an address by resolving its proxy list at construction,
 * bracketed by the listener's proxySelectStart and proxySelectEnd events. An explicit proxy on the
 * address wins. Otherwise, a URI without a host, or a selector that returns null or an empty list,
 * yields a single NO_PROXY entry. hasNext reports whether proxies remain past nextProxyIndex or
 * whether routes are pending.
 */
package unnamed;

import java.net.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.internal.Util;
import okhttp3.internal.connection.RouteDatabase;

public final class RouteSelector {
    public final Address address;
    public final RouteDatabase routeDatabase;
    public final Call call;
    public final EventListener eventListener;
    public List proxies;

    public List socketAddresses;

    public final ArrayList pendingRoutes;

    public int nextProxyIndex;

    public RouteSelector(Address address, RouteDatabase routeDatabase, Call call, EventListener eventListener) {
        this.address = address;
        this.routeDatabase = routeDatabase;
        this.call = call;
        this.eventListener = eventListener;
        // Fields start as empty lists, so they are never null, even before the proxy list is
        // computed.
        this.proxies = CollectionsKt.emptyList();
        this.socketAddresses = CollectionsKt.emptyList();
        this.pendingRoutes = new ArrayList();
        HttpUrl url = address.url();
        Proxy proxy = address.proxy();
        eventListener.proxySelectStart(call, url);
        List proxyList;
        if (proxy != null) {
            proxyList = CollectionsKt.listOf(proxy);
        } else {
            URI uri = url.uri();
            if (uri.getHost() == null) {
                proxyList = Util.immutableListOf(new Proxy[]{Proxy.NO_PROXY});
            } else {
                // The selector's answer is copied into an immutable list, so later changes to the
                // returned list do not affect selection.
                List<Proxy> select = address.proxySelector().select(uri);
                if (select != null && !select.isEmpty()) {
                    proxyList = Util.toImmutableList(select);
                } else {
                    proxyList = Util.immutableListOf(new Proxy[]{Proxy.NO_PROXY});
                }
            }
        }
        this.proxies = proxyList;
        this.nextProxyIndex = 0;
        eventListener.proxySelectEnd(call, url, proxyList);
    }

    public final boolean hasNext() {
        // With one proxy and index 0 this is true. At index 1 with no pending routes it is false.
        return this.nextProxyIndex < this.proxies.size() || !this.pendingRoutes.isEmpty();
    }
}
