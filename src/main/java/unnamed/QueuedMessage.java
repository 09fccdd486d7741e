package unnamed;

import android.os.Message;

/**
 * A message that waits, with its due time, until its dispatcher's handler exists.
 */
public final class QueuedMessage {
    public Message message;
    public long uptimeMillis;
}
