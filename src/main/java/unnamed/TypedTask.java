/*
 * A Callable that defers the work to a subclass. call passes the stored request and target Type to
 * parse and returns its result, so any exception thrown by parse reaches whoever invokes call.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.concurrent.Callable;

public abstract class TypedTask implements Callable {
    protected Type type;
    protected com.bytedance.sdk.djx.proguard3.d.d request;

    public TypedTask(com.bytedance.sdk.djx.proguard3.d.d request, Type type) {
        this.type = type;
        this.request = request;
    }

    @Override
    public final Object call() throws Exception {
        Object parse = parse(this.request, this.type);
        return parse;
    }

    public abstract Object parse(com.bytedance.sdk.djx.proguard3.d.d request, Type type);
}
