package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The API clients registered by api key. */
public final class ApiClientManager {
    public final Map<Object, ApiCallbackWrapper> clients = new ConcurrentHashMap<>();
}
