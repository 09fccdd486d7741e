package unnamed;

/** A client bound to a remote service; getService gives the service's proxy. */
public abstract class BaseClient {
    public abstract Object getService();
}
