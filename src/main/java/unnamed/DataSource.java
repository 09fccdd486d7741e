package unnamed;

/** A source ExitInfoAdapter can be built over (type 13); it is only kept. */
public interface DataSource {
}
