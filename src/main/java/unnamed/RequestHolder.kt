package unnamed

/** The request a ChannelJob callback was made for; the callback does not keep it. */
interface RequestHolder
