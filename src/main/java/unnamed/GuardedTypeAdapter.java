/*
 * A Gson adapter with two modes, chosen by the constructor and recorded in kind. Mode 0 reads and
 * writes a JSON array as a Collection. Mode 1 wraps another adapter and checks that each value
 * read is an instance of a given class. The source and target fields change meaning with the mode:
 * in mode 0 they hold the collection constructor and the element adapter, and in mode 1 they hold
 * the adapter holder and the expected class.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collection;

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
  public Object read(JsonReader reader) throws IOException {
    switch (kind) {
      case 0:
        // A JSON null reads as null.
        if (reader.peek() == JsonToken.NULL) {
          reader.nextNull();
          return null;
        }

        // A new collection is built for each array that is read.
        Collection<Object> collection = (Collection<Object>) ((ObjectConstructor) source).construct();
        reader.beginArray();
        while (reader.hasNext()) {
          // Elements are read through the element adapter's inner delegate, but written through
          // its runtime-type-aware write.
          Object element = ((ReflectiveRuntimeAdapter) target).adapter.read(reader);
          collection.add(element);
        }
        reader.endArray();
        return collection;

      default:
        Class<?> type = (Class<?>) target;
        // A null from the delegate passes through unchecked, so a null is never rejected for its
        // type.
        Object value = ((TypeAdapterHolder) source).typeAdapter.read(reader);
        if (value == null) {
          return null;
        }
        if (!type.isInstance(value)) {
          // For example, expecting Integer but reading a String throws, and the message carries
          // the reader's previous path.
          throw new JsonSyntaxException("Expected a " + type.getName() + " but was " + value.getClass().getName() + "; at path " + reader.getPreviousPath());
        }
        return value;
    }
  }

  @Override
  public void write(JsonWriter writer, Object value) throws IOException {
    switch (kind) {
      case 0:
        Collection<Object> collection = (Collection<Object>) value;
        if (collection == null) {
          writer.nullValue();
          return;
        }

        writer.beginArray();
        // Each item goes through ReflectiveRuntimeAdapter.write, which may pick an adapter for the
        // item's runtime class.
        for (Object item : collection) {
          ((ReflectiveRuntimeAdapter) target).write(writer, item);
        }
        writer.endArray();
        break;
      // Writes skip the instance check that reads make.
      default:
        ((TypeAdapterHolder) source).typeAdapter.write(writer, value);
    }
  }
}
