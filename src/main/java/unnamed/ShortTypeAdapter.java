package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;

import java.io.IOException;

public class ShortTypeAdapter extends TypeAdapter {
  @Override
  public final Object read(JsonReader in) {
    // token 9 is a JSON null
    if (in.C() == 9) {
      in.y();
      return null;
    }
    int intValue;
    try {
      intValue = in.s();
    } catch (NumberFormatException e) {
      throw new JsonSyntaxException(e);
    }
    // unsigned 16-bit values up to 65535 are accepted as well
    if (intValue > 65535 || intValue < Short.MIN_VALUE) {
      throw new JsonSyntaxException("Lossy conversion from " + intValue + " to short; at path " + in.m());
    }
    // Range is -32768 to 65535; 65535 becomes -1 and 40000 becomes -25536.
    return (short) intValue;
  }

  @Override
  public final void write(JsonWriter out, Object value) throws IOException {
    Number number = (Number) value;
    if (number == null) {
      out.j();
      return;
    }
    // shortValue truncates, so 70000 is written as 4464.
    out.p(number.shortValue());
  }
}
