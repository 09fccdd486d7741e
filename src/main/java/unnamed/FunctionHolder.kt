/*
 * Exposes one shared Function3Impl instance, cast to an untyped three-argument function.
 */
package unnamed

abstract class FunctionHolder {
    companion object {
        @JvmField
        val transform: Function3<Any?, Any?, Any?, Any?> =
            Function3Impl.instance as Function3<Any?, Any?, Any?, Any?>
    }
}
