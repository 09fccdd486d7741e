package unnamed;

/**
 * Whether TtVideoPlayer has set up super resolution on its engine.
 */
public final class SrState {
    public boolean initialized;
}
