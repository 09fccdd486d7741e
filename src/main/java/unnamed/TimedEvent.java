/*
 * Subclass of OaidResult, constructed with 0, that carries a mutable timeMillis.
 */
package unnamed;

public final class TimedEvent extends OaidResult {
    public long timeMillis;

    public TimedEvent() {
        super(0);
    }
}
