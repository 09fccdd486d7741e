package unnamed;

import java.util.Set;

/**
 * One client's connection to its service: the manager it is registered in under apiKey, and the
 * account accessor and scopes a sign-in client fetches its remote service with.
 */
public final class ClientConnection {
    public ClientBroker client;
    public ApiClientManager manager;
    public Object apiKey;
    public boolean connected;
    public Object accountAccessor;
    public Set<String> scopes;
}
