package unnamed;

/** A trace event. */
public abstract class TraceEvent extends BaseEvent {
}
