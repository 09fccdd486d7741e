package unnamed

import java.util.Collections

object IpAddressPatterns {
    /** An IPv4 address, or anything made of hex digits, colons and dots that contains a colon. */
    @JvmField
    val IP_ADDRESS = Regex("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)")

    /**
     * The value of the field named fieldName of fieldType on instance's class or a superclass;
     * when there is none, the same lookup on its "delegate" field; else null.
     */
    @JvmStatic
    fun readField(instance: Any, fieldType: Class<*>, fieldName: String): Any? {
        var c: Class<*> = instance.javaClass
        while (c != Any::class.java) {
            try {
                val field = c.getDeclaredField(fieldName)
                field.isAccessible = true
                val value = field.get(instance)
                return if (fieldType.isInstance(value)) value else null
            } catch (e: NoSuchFieldException) {
            }
            c = c.superclass
        }
        if (fieldName != "delegate") {
            val delegate = readField(instance, Any::class.java, "delegate")
            if (delegate != null) return readField(delegate, fieldType, fieldName)
        }
        return null
    }

    @JvmStatic
    fun <T> immutableListOf(elements: Array<T>): List<T> =
        Collections.unmodifiableList(listOf(*elements.clone()))

    @JvmStatic
    fun <T> toImmutableList(list: List<T>): List<T> = Collections.unmodifiableList(ArrayList(list))
}
