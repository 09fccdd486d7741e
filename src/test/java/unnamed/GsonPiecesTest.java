/*
 * Exercises small Gson-based pieces and two helpers, each in isolation. The pieces are a short
 * adapter that reads unsigned 16-bit text and narrows on write, and a collection adapter that
 * picks each element's adapter by runtime class. Also covered are a factory holder that refuses a
 * mismatched runtime type, a linked-node iterator with two yield modes, and hex and priority-name
 * helpers. Each test builds its own objects, so no state is shared between tests.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    /**
     * Animal and Dog give the collection test a declared element type and a subclass with an extra
     * field, so the output shows whether the runtime class was used.
     */
    static class Animal {
        String name = "rex";
    }

    static class Dog extends Animal {
        int legs = 4;
    }

    @Test
    public void shortAdapterRoundTripsAndRejectsLossyValues() {
        // Registering for the primitive short.class is what routes fromJson with short.class to
        // this adapter.
        Gson gson = new GsonBuilder().registerTypeAdapter(short.class, new ShortTypeAdapter()).create();

        // Values up to 65535 are read as unsigned and wrap: 40000 - 65536 = -25536, and 65535
        // becomes -1.
        assertEquals(Short.valueOf((short) -25536), gson.fromJson("40000", short.class));
        assertEquals(Short.valueOf((short) -1), gson.fromJson("65535", short.class));
        assertEquals("12", gson.toJson((short) 12, short.class));
        // Writing narrows an int the way a cast does: 70000 - 65536 = 4464.
        assertEquals("4464", new ShortTypeAdapter().toJson(70000));
        assertEquals("null", new ShortTypeAdapter().toJson(null));
        // 65536 is one past the 16-bit range and 1.5 is not a whole number, so both fail as syntax
        // errors rather than being truncated.
        assertThrows(JsonSyntaxException.class, () -> gson.fromJson("65536", short.class));
        assertThrows(JsonSyntaxException.class, () -> gson.fromJson("1.5", short.class));
    }

    @Test
    public void collectionAdapterRoundTripsWithRuntimeElementTypes() throws IOException {
        Gson gson = new Gson();
        TypeAdapter<Animal> declared = gson.getAdapter(Animal.class);
        // The collection adapter gets the element adapter wrapped for runtime lookup, and
        // ArrayList::new as the constructor for collections it reads.
        GuardedTypeAdapter adapter = new GuardedTypeAdapter(new ReflectiveRuntimeAdapter(gson, declared, Animal.class), ArrayList::new);

        StringWriter json = new StringWriter();
        adapter.write(new JsonWriter(json), Arrays.asList(new Animal(), new Dog()));
        // The Dog is written with its own fields, chosen by its runtime class.
        assertEquals("[{\"name\":\"rex\"},{\"legs\":4,\"name\":\"rex\"}]", json.toString());

        // Reading uses the declared Animal adapter, so both elements come back as Animal with
        // their names in array order.
        Collection<?> read = (Collection<?>) adapter.read(new JsonReader(new StringReader("[{\"name\":\"a\"},{\"name\":\"b\"}]")));
        assertEquals(2, read.size());
        assertEquals("b", ((Animal) new ArrayList<>(read).get(1)).name);
        StringWriter nothing = new StringWriter();
        // A null collection writes the JSON literal null, and that literal reads back as null
        // rather than as an empty collection.
        adapter.write(new JsonWriter(nothing), null);
        assertEquals("null", nothing.toString());
        assertEquals(null, adapter.read(new JsonReader(new StringReader("null"))));
    }

    @Test
    public void hierarchyAdapterChecksTheRuntimeType() {
        // Gson's default Number adapter parses "3" into a lazily parsed number, not an Integer.
        TypeAdapter<Number> numbers = new Gson().getAdapter(Number.class);
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterHolder(Number.class, numbers)).create();

        assertEquals(3, gson.fromJson("3", Number.class).intValue());
        // Integer is a subtype of Number, so the holder serves it, but the value read is not an
        // Integer; the holder rejects it, naming the runtime class and the path.
        JsonSyntaxException error = assertThrows(JsonSyntaxException.class, () -> gson.fromJson("3", Integer.class));
        assertEquals("Expected a java.lang.Integer but was com.google.gson.internal.LazilyParsedNumber; at path $", error.getMessage());
    }

    @Test
    public void linkedMapIteratorWalksInOrderRemovesAndFailsFast() {
        LinkedNodeMap map = new LinkedNodeMap();
        map.add("a");
        map.add("b");
        map.add("c");
        // Mode 1 yields the stored items, while mode 0, used below, yields the nodes themselves.
        LinkedHashMapIterator items = new LinkedHashMapIterator(map, 1);
        assertEquals("a", items.next());
        // remove drops the last returned item, and a second remove with no next in between is
        // refused.
        items.remove();
        assertThrows(IllegalStateException.class, items::remove);
        assertEquals("b", items.next());
        assertEquals("c", items.next());
        assertFalse(items.hasNext());
        assertThrows(java.util.NoSuchElementException.class, items::next);

        // This iterator starts after "a" was removed, so its first node holds "b".
        LinkedHashMapIterator nodes = new LinkedHashMapIterator(map, 0);
        assertEquals("b", ((MapNode) nodes.next()).item);
        // Adding through the map while an iterator is live makes that iterator's next call fail
        // fast.
        map.add("d");
        assertThrows(java.util.ConcurrentModificationException.class, nodes::next);
    }

    @Test
    public void hexHelpersRoundTripAndRejectBadInput() {
        // Hex input is read case-insensitively, while output is uppercase; odd length and non-hex
        // characters are rejected, and the message gives the offending index.
        assertArrayEquals(new byte[]{0x0A, (byte) 0xFF}, CommonUtils.hexToBytes("0aFF"));
        assertEquals("0AFF", CommonUtils.bytesToHex(new byte[]{0x0A, (byte) 0xFF}));
        assertThrows(IllegalArgumentException.class, () -> CommonUtils.hexToBytes("abc"));
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class, () -> CommonUtils.hexToBytes("0g"));
        assertEquals("Illegal hexadecimal character at index 1", error.getMessage());
        // 105 maps to a name, while 101 is refused.
        assertEquals("PASSIVE", CommonUtils.priorityName(105));
        assertThrows(IllegalArgumentException.class, () -> CommonUtils.priorityName(101));
    }
}
