package unnamed;

/**
 * Serializer handed out by a SerializerFactory.
 */
public interface ObjectSerializer {
}
