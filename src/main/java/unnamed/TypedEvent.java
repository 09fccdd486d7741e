package unnamed;

/** An event whose type is carried by name. */
public abstract class TypedEvent extends BaseEvent {
    public String eventType;
}
