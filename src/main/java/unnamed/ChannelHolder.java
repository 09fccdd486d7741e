package unnamed;

/** A session's handle on its event channel. */
public final class ChannelHolder {
    public final Channel channel;

    public ChannelHolder(Channel channel) {
        this.channel = channel;
    }
}
