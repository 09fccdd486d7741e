package unnamed;

/** The current reporting session. */
public final class SessionSettings {
    public String sessionId;
}
