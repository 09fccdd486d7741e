package unnamed;

/** A V3 event of the SDK's own. */
public abstract class MiscEventV3 extends BaseEvent {
}
