package unnamed;

import com.google.gson.TypeAdapter;

/**
 * ReflectiveRuntimeAdapter unwraps chains of these; returning this ends the unwrapping.
 */
public abstract class DelegateTypeAdapter<T> extends TypeAdapter<T> {
  /**
   * Returns the adapter this one hands serialization to; may be {@code this}.
   */
  public abstract TypeAdapter<T> getSerializationDelegate();
}
