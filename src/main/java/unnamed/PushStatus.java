package unnamed;

/** Outcome of handling a push message. */
public enum PushStatus {
    SUCCESS
}
