package unnamed

/**
 * Wraps a class or an object for reflective calls: call runs the no-argument method of that name
 * (static when a class is wrapped) and wraps its result in turn.
 */
class Reflector(@JvmField val value: Any?) {
    fun call(name: String): Reflector {
        val type = value as? Class<*> ?: value!!.javaClass
        try {
            val method = type.getDeclaredMethod(name)
            method.isAccessible = true
            return Reflector(method.invoke(if (value is Class<*>) null else value))
        } catch (e: Exception) {
            throw ReflectionException(e)
        }
    }
}
