/*
 * A Gson adapter between JSON numbers and Short that maps null to JSON null and JSON null to null.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ShortTypeAdapter extends TypeAdapter {
  @Override
  public final Object read(JsonReader in) throws IOException {
    // token 9 is a JSON null
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    int intValue;
    try {
      intValue = in.nextInt();
    } catch (NumberFormatException e) {
      throw new JsonSyntaxException(e);
    }
    // unsigned 16-bit values up to 65535 are accepted as well
    if (intValue > 65535 || intValue < Short.MIN_VALUE) {
      // Only values from -32768 to 65535 get past this check.
      throw new JsonSyntaxException("Lossy conversion from " + intValue + " to short; at path " + in.getPreviousPath());
    }
    // The cast wraps values above 32767; for example, 40000 becomes -25536.
    return (short) intValue;
  }

  @Override
  public final void write(JsonWriter out, Object value) throws IOException {
    Number number = (Number) value;
    if (number == null) {
      out.nullValue();
      return;
    }
    // shortValue narrows without a range check; for example, 70000 is written as 4464.
    out.value(number.shortValue());
  }
}
