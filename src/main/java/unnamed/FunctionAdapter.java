/*
 * apply hands its argument to the wrapped Function1 and returns whatever it returns, with no
 * casting or null checks of its own.
 */
package unnamed;

import java.util.function.Function;

import kotlin.jvm.functions.Function1;

/**
 * Presents a Kotlin one-argument function as a java.util.function.Function.
 */
public final class FunctionAdapter implements Function {
    private final Function1 function;

    public FunctionAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    public Object apply(Object value) {
        return function.invoke(value);
    }
}
