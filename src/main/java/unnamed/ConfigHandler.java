package unnamed;

/** Handles a stored configuration for a context under given backup options. */
public interface ConfigHandler {
}
