package unnamed;

/** A session launch event. */
public abstract class LaunchEvent extends BaseEvent {
}
