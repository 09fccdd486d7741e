/*
 * Marker interface: a Callback type with no members of its own.
 */
package unnamed;

public interface LogSink extends Callback { }
