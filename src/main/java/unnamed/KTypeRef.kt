package unnamed

/**
 * Marks a reference to a type in the reflection-free type model.
 */
interface KTypeRef
