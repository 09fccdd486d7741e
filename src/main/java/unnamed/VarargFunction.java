package unnamed;

/**
 * A function over an argument array; arity is the number of arguments its kinds expect at most.
 */
public abstract class VarargFunction {
    public final int arity;

    public VarargFunction(int arity) {
        this.arity = arity;
    }

    public abstract Object execute(Object[] objects);
}
