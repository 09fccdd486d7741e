package unnamed;

/** A named channel of an event queue; opening it registers it with the queue. */
public final class Channel {
    public final ChannelEventQueue queue;
    public final String name;

    public Channel(ChannelEventQueue queue, String name) {
        this.queue = queue;
        this.name = name;
        queue.channels.put(name, this);
    }
}
