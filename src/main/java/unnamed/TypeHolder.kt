package unnamed

/** Holds a type reference: a ClassReference for a plain class, else another classifier or null. */
class TypeHolder(@JvmField val type: Any?)
