package unnamed;

/** A client of a Play services remote service, whose requests go through its service proxy. */
public abstract class ServiceClient extends BaseClient {
}
