package unnamed;

/** A V3 custom event. */
public abstract class EventV3 extends BaseEvent {
}
