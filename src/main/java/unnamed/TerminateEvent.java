package unnamed;

/** A session terminate event. */
public abstract class TerminateEvent extends BaseEvent {
}
