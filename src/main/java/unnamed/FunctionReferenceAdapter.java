package unnamed;

import java.lang.reflect.Method;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** A bound reference to a no-argument method of its owner class, called by name on the receiver. */
public final class FunctionReferenceAdapter extends FunctionReferenceImpl implements Function0 {
    private final Class ownerClass;

    public FunctionReferenceAdapter(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
        this.ownerClass = owner;
    }

    @Override
    public Object invoke() {
        try {
            Method method = ownerClass.getDeclaredMethod(getName());
            method.setAccessible(true);
            return method.invoke(getBoundReceiver());
        } catch (ReflectiveOperationException e) {
            throw new ReflectionException(e);
        }
    }
}
