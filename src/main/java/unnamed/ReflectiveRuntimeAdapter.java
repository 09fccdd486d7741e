/*
 * A Gson adapter that always reads with a fixed delegate but, when writing, may switch to the
 * adapter for the value's runtime class. It holds the Gson instance, the adapter for the declared
 * type and the declared type itself. GuardedTypeAdapter uses it for collection elements.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public final class ReflectiveRuntimeAdapter extends TypeAdapter {
    public final Gson gson;
    public final TypeAdapter adapter;
    public final Type declaredType;

    public ReflectiveRuntimeAdapter(Gson gson, TypeAdapter delegate, Type type) {
        this.gson = gson;
        this.adapter = delegate;
        this.declaredType = type;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        return adapter.read(in);
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        TypeAdapter chosen = adapter;
        // Use the value's runtime class when the declared type is a plain class or a type variable
        Type runtime;
        if (value != null && (declaredType instanceof Class || declaredType instanceof TypeVariable)) {
            runtime = value.getClass();
        } else {
            runtime = declaredType;
        }
        // This is an identity comparison, so a value whose class is exactly the declared Class
        // skips the lookup.
        if (runtime != declaredType) {
            TypeAdapter resolved = gson.getAdapter(TypeToken.get(runtime));
            // A reflective runtime adapter is used only if the declared adapter, once unwrapped,
            // is reflective too. For example, a declared Animal with a custom adapter holding a
            // runtime Dog that has no adapter of its own keeps the Animal adapter.
            if (resolved instanceof ReflectiveTypeAdapterFactory.Adapter) {
                TypeAdapter inner = adapter;
                while (inner instanceof DelegateTypeAdapter) {
                    TypeAdapter next = ((DelegateTypeAdapter<?>) inner).getSerializationDelegate();
                    // A delegate that returns itself ends the unwrapping instead of looping
                    // forever.
                    if (next == inner) break;
                    inner = next;
                }
                if (inner instanceof ReflectiveTypeAdapterFactory.Adapter) {
                    chosen = resolved;
                }
            } else {
                // Any non-reflective runtime adapter is used; for example, an Object field holding
                // a String gets the String adapter.
                chosen = resolved;
            }
        }
        chosen.write(out, value);
    }
}
