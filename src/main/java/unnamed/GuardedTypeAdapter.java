package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collection;

/**
 * kind 0 handles a collection element by element; any other kind delegates and then checks the
 * runtime type.
 */
public final class GuardedTypeAdapter extends TypeAdapter {
  public final Object source;
  public final Object target;
  public final int kind;

  public GuardedTypeAdapter(ReflectiveRuntimeAdapter elementAdapter, ObjectConstructor supplier) {
    this.kind = 0;
    target = elementAdapter;
    source = supplier;
  }

  public GuardedTypeAdapter(TypeAdapterHolder holder, Class type) {
    this.kind = 1;
    source = holder;
    target = type;
  }

  @Override
  public Object read(JsonReader r) throws IOException {
    switch (kind) {
      case 0:
        // token 9 is a JSON null
        if (r.peek() == JsonToken.NULL) {
          r.nextNull();
          return null;
        }

        // The supplier gives a fresh collection on each read; elements are added in JSON order.
        Collection<Object> t = (Collection<Object>) ((ObjectConstructor) source).construct();
        r.beginArray();
        while (r.hasNext()) {
          // Reads use the declared element adapter directly, while writes go through runtime-class
          // selection.
          Object n = ((ReflectiveRuntimeAdapter) target).adapter.read(r);
          t.add(n);
        }
        r.endArray();
        return t;

      default:
        Class<?> type = (Class<?>) target;
        Object value = ((TypeAdapterHolder) source).typeAdapter.read(r);
        // A null from the delegate skips the type check.
        if (value == null) {
          return null;
        }
        // A value of the wrong class fails with its JSON path instead of reaching the caller.
        if (!type.isInstance(value)) {
          throw new JsonSyntaxException("Expected a " + type.getName() + " but was " + value.getClass().getName() + "; at path " + r.getPreviousPath());
        }
        return value;
    }
  }

  @Override
  public void write(JsonWriter w, Object v) throws IOException {
    switch (kind) {
      case 0:
        Collection<Object> c = (Collection<Object>) v;
        // A null collection is written as a single token with no elements.
        if (c == null) {
          w.nullValue();
          return;
        }

        w.beginArray();
        for (Object item : c) {
          ((ReflectiveRuntimeAdapter) target).write(w, item);
        }
        w.endArray();
        break;
      default:
        ((TypeAdapterHolder) source).typeAdapter.write(w, v);
    }
  }
}
