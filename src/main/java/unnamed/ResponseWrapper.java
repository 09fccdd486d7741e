package unnamed;

/** The response a sign-in flow's task completes with. */
public final class ResponseWrapper {
    public Object payload;
}
