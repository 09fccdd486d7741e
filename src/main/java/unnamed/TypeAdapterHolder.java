package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Factory that serves one adapter for a class and all its subclasses; values read for a
 * subclass are checked to be of that subclass.
 */
public final class TypeAdapterHolder implements TypeAdapterFactory {
    public final Class<?> baseType;
    public final TypeAdapter typeAdapter;

    public TypeAdapterHolder(Class<?> baseType, TypeAdapter typeAdapter) {
        this.baseType = baseType;
        this.typeAdapter = typeAdapter;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Class<? super T> requested = typeToken.getRawType();
        if (!baseType.isAssignableFrom(requested)) {
            return null;
        }
        return new GuardedTypeAdapter(this, requested);
    }
}
