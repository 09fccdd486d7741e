package unnamed;

/** Gives the common report header as JSON text. */
public interface HeaderSource {
    String getHeader();
}
