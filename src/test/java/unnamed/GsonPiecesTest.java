package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;

public class GsonPiecesTest {

    static class Animal {
        String name = "rex";
    }

    static class Dog extends Animal {
        int legs = 4;
    }

    @Test
    public void shortAdapterRoundTripsAndRejectsLossyValues() {
        Gson gson = new GsonBuilder().registerTypeAdapter(short.class, new ShortTypeAdapter()).create();

        assertEquals(Short.valueOf((short) -25536), gson.fromJson("40000", short.class));
        assertEquals(Short.valueOf((short) -1), gson.fromJson("65535", short.class));
        assertEquals("12", gson.toJson((short) 12, short.class));
        assertEquals("4464", new ShortTypeAdapter().toJson(70000));
        assertEquals("null", new ShortTypeAdapter().toJson(null));
        assertThrows(JsonSyntaxException.class, () -> gson.fromJson("65536", short.class));
        assertThrows(JsonSyntaxException.class, () -> gson.fromJson("1.5", short.class));
    }

    @Test
    public void collectionAdapterRoundTripsWithRuntimeElementTypes() throws IOException {
        Gson gson = new Gson();
        TypeAdapter<Animal> declared = gson.getAdapter(Animal.class);
        GuardedTypeAdapter adapter = new GuardedTypeAdapter(new ReflectiveRuntimeAdapter(gson, declared, Animal.class), ArrayList::new);

        StringWriter json = new StringWriter();
        adapter.write(new JsonWriter(json), Arrays.asList(new Animal(), new Dog()));
        // The Dog is written with its own fields, chosen by its runtime class.
        assertEquals("[{\"name\":\"rex\"},{\"legs\":4,\"name\":\"rex\"}]", json.toString());

        Collection<?> read = (Collection<?>) adapter.read(new JsonReader(new StringReader("[{\"name\":\"a\"},{\"name\":\"b\"}]")));
        assertEquals(2, read.size());
        assertEquals("b", ((Animal) new ArrayList<>(read).get(1)).name);
        StringWriter nothing = new StringWriter();
        adapter.write(new JsonWriter(nothing), null);
        assertEquals("null", nothing.toString());
        assertEquals(null, adapter.read(new JsonReader(new StringReader("null"))));
    }

    @Test
    public void hierarchyAdapterChecksTheRuntimeType() {
        TypeAdapter<Number> numbers = new Gson().getAdapter(Number.class);
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterHolder(Number.class, numbers)).create();

        assertEquals(3, gson.fromJson("3", Number.class).intValue());
        JsonSyntaxException error = assertThrows(JsonSyntaxException.class, () -> gson.fromJson("3", Integer.class));
        assertEquals("Expected a java.lang.Integer but was com.google.gson.internal.LazilyParsedNumber; at path $", error.getMessage());
    }
}
