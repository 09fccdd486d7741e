package unnamed;

import java.util.Set;

/** An API client that reaches its remote service once connected. */
public interface ClientBroker {
    boolean requiresSignIn();

    void getRemoteService(Object accountAccessor, Set<String> scopes);

    Set<String> getScopes();

    void disconnect(String reason);
}
