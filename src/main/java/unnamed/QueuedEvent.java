package unnamed;

/** One event waiting in a queue: its channel name and UTF-8 data. */
public final class QueuedEvent {
    public String name;
    public byte[] data;
}
