package unnamed;

/** Whether the SDK's activity was created, and whether its status result was already asked for. */
public final class ActivityRecord {
    public boolean created;
    public boolean statusRequested;
}
