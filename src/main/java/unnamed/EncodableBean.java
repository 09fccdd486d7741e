package unnamed;

/**
 * A bean whose BundleValue fields are written to and read from a Bundle by field name.
 */
public interface EncodableBean {
}
