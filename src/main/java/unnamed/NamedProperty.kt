package unnamed

/**
 * Marks a property reference that is known by its name and signature.
 */
interface NamedProperty
