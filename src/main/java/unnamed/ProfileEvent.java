package unnamed;

/** A user profile event. */
public abstract class ProfileEvent extends BaseEvent {
}
