package unnamed;

import com.ss.ttvideoengine.TTVideoEngine;

/**
 * Kind 7: the seek-completion listener of TtVideoPlayer, which needs no answer to a seek.
 */
public final class SeekCompletionCallback implements TTVideoEngine.SeekCompletionListener {
    public final int kind;

    public SeekCompletionCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onCompletion(boolean success) {
    }
}
