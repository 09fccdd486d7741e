/*
 * Checks Java-visible pieces of the Kotlin standard library one by one. These are ranges, a file
 * tree walk, comparators, map-builder entries, a mask predicate, class and type references, and an
 * enum entries list. Each test builds its own objects. The file walk also uses a temporary folder
 * that the JUnit rule creates and deletes around every test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.Map;

import kotlin.io.FileWalkDirection;
import kotlin.reflect.KVariance;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Issue 25: the Kotlin standard library pieces. */
public class KotlinStdlibPiecesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void longRangeContainsIteratesAndTreatsEmptyRangesAsEqual() {
        // The range is inclusive at both ends: 2 and 4 are in it, 5 is not, and iteration yields
        // 2, 3, 4.
        LongRange range = new LongRange(2L, 4L);
        assertTrue(range.contains(3L));
        assertFalse(range.contains(5L));
        List<Long> values = new ArrayList<>();
        for (Long value : range) {
            values.add(value);
        }
        assertEquals(Arrays.asList(2L, 3L, 4L), values);
        // Any range whose start is past its end is empty and equals EMPTY, with the same hash,
        // whatever its bounds.
        assertEquals(LongRange.EMPTY, new LongRange(5L, 1L));
        assertEquals(LongRange.EMPTY.hashCode(), new LongRange(5L, 1L).hashCode());
        assertFalse(new LongRange(5L, 1L).iterator().hasNext());
    }

    @Test
    public void openEndRangeExcludesItsEnd() {
        // The end is excluded, so 1..<3 holds only 1 and 2; empty ranges compare equal regardless
        // of bounds, so 4..<4 equals 9..<2.
        OpenEndRange<Integer> range = new OpenEndRange<>(1, 3);
        assertTrue(range.contains(1));
        assertTrue(range.contains(2));
        assertFalse(range.contains(3));
        assertEquals(new OpenEndRange<>(4, 4), new OpenEndRange<>(9, 2));
        assertEquals("1..<3", range.toString());
    }

    @Test
    public void fileWalkVisitsTheTreeTopDownAndBottomUp() throws Exception {
        File root = folder.newFolder("root");
        File dir = new File(root, "dir");
        assertTrue(dir.mkdir());
        File leaf = new File(dir, "leaf.txt");
        assertTrue(leaf.createNewFile());

        // Top-down yields a directory before its contents and bottom-up after them; a plain file
        // yields only itself, and a path that does not exist yields nothing.
        assertEquals(Arrays.asList(root, dir, leaf), walk(root, FileWalkDirection.TOP_DOWN));
        assertEquals(Arrays.asList(leaf, dir, root), walk(root, FileWalkDirection.BOTTOM_UP));
        assertEquals(Arrays.asList(leaf), walk(leaf, FileWalkDirection.TOP_DOWN));
        assertEquals(new ArrayList<File>(), walk(new File(root, "missing"), FileWalkDirection.TOP_DOWN));
    }

    private static List<File> walk(File root, FileWalkDirection direction) {
        List<File> files = new ArrayList<>();
        // The third argument is passed as null, and the helper drains the iterator into a list so
        // whole walks can be compared.
        new FileSequence(root, direction, null).iterator().forEachRemaining(files::add);
        return files;
    }

    @Test
    public void comparatorsOrderNaturallyAndReversed() {
        List<Integer> values = new ArrayList<>(Arrays.asList(3, 1, 2));
        values.sort(OrderComparator.NATURAL);
        assertEquals(Arrays.asList(1, 2, 3), values);
        values.sort(OrderComparator.NATURAL.reversed());
        assertEquals(Arrays.asList(3, 2, 1), values);
        // Reversing REVERSE gives back the NATURAL instance itself rather than a new comparator.
        assertSame(OrderComparator.NATURAL, OrderComparator.REVERSE.reversed());
    }

    @Test
    public void mapEntriesWriteThroughAndHashLikeMapEntries() {
        // The map holds keys a and b, and the entry at index 1 is bound to key b.
        BuilderMap<Object, Object> map = new BuilderMap<>(new Object[] {"a", "b"});
        MapBuilderEntry entry = new MapBuilderEntry(map, 1);
        // setValue returns the previous value, null the first time, and writes into the map's
        // values array at the entry's index.
        assertEquals(null, entry.setValue("B"));
        assertEquals("B", map.getValuesArray()[1]);
        assertEquals("B", entry.setValue("C"));
        // Equality and hash follow the Map.Entry contract, so the entry matches a JDK entry with
        // the same key and value.
        assertEquals(Map.entry("b", "C"), entry);
        assertEquals(Map.entry("b", "C").hashCode(), entry.hashCode());

        Object made = LinkedHashMapFactory.INSTANCE.invoke();
        assertEquals(new java.util.LinkedHashMap<>(), made);
        // Each invoke makes a new empty LinkedHashMap rather than handing out a shared one.
        assertNotSame(made, LinkedHashMapFactory.INSTANCE.invoke());

        ReadOnlyEntry fixed = new ReadOnlyEntry("k", null);
        // A null value still gives the same equality and hash as a JDK entry with that key and a
        // null value.
        assertEquals(new java.util.AbstractMap.SimpleEntry<>("k", null), fixed);
        assertEquals(new java.util.AbstractMap.SimpleEntry<>("k", null).hashCode(), fixed.hashCode());

        // Entries check their map on each use: a read-only map refuses setValue, and a changed
        // modCount makes even getKey fail.
        map.setReadOnly(true);
        assertThrows(UnsupportedOperationException.class, () -> entry.setValue("D"));
        map.setModCount(map.getModCount() + 1);
        assertThrows(ConcurrentModificationException.class, entry::getKey);
    }

    /**
     * Option gives the mask predicate flags to test, each carrying a value and a mask.
     */
    enum Option implements EnumFlag {
        IGNORE_CASE(2, 2), MULTILINE(8, 8);

        private final int value;
        private final int mask;

        Option(int value, int mask) {
            this.value = value;
            this.mask = mask;
        }

        @Override
        public int getValue() {
            return value;
        }

        @Override
        public int getMask() {
            return mask;
        }
    }

    @Test
    public void maskPredicateMatchesTheFlagsSetInTheMask() {
        // 2 | 4 is 6; bit 2 lies in it, so IGNORE_CASE matches, while bit 8 does not, so MULTILINE
        // fails.
        MaskPredicate predicate = new MaskPredicate(2 | 4);
        assertEquals(true, predicate.invoke(Option.IGNORE_CASE));
        assertEquals(false, predicate.invoke(Option.MULTILINE));
    }

    @Test
    public void referencesCompareByClassAndName() {
        // Equality looks only at the class, not the name.
        assertEquals(new ClassReference(String.class, "m"), new ClassReference(String.class, "other"));
        assertNotEquals(new ClassReference(String.class, "m"), new ClassReference(Integer.class, "m"));
        assertEquals("class java.lang.String (Kotlin reflection is not available)",
                new ClassReference(String.class, "m").toString());
        // Member lookup needs full Kotlin reflection, which is absent here, so it throws.
        assertThrows(kotlin.jvm.KotlinReflectionNotSupportedError.class,
                () -> new ClassReference(String.class, "m").getMembers());

        TypeArgument out = new TypeArgument(String.class, "T", KVariance.OUT);
        assertEquals("out T", out.toString());
        // Variance shows in toString but not in equality, so an IN and an OUT argument with the
        // same class and name are equal.
        assertEquals(new TypeArgument(String.class, "T", KVariance.IN), out);
        assertEquals(1, ((List<?>) out.getLazyValue().getValue()).size());
    }

    @Test
    public void enumEntriesListIndexesByOrdinalAndRefusesWrites() {
        // RoundingMode values come in ordinal order, so each constant's list index is its ordinal.
        EnumEntriesList entries = new EnumEntriesList(RoundingMode.values());
        assertEquals(RoundingMode.values().length, entries.size());
        assertSame(RoundingMode.FLOOR, entries.get(RoundingMode.FLOOR.ordinal()));
        assertEquals(RoundingMode.CEILING.ordinal(), entries.indexOf(RoundingMode.CEILING));
        assertTrue(entries.contains(RoundingMode.HALF_UP));
        // contains and lastIndexOf accept any object; a constant of another enum or a String is
        // simply not found.
        assertFalse(entries.contains(FileWalkDirection.TOP_DOWN));
        assertEquals(-1, entries.lastIndexOf("UP"));
        assertEquals(Arrays.asList(RoundingMode.values()), entries);
        assertEquals(Arrays.asList(RoundingMode.values()).hashCode(), entries.hashCode());
        assertThrows(IndexOutOfBoundsException.class, () -> entries.get(entries.size()));
        // Index checks follow List rules: get accepts 0 to size - 1, and listIterator accepts up
        // to size.
        assertThrows(IndexOutOfBoundsException.class, () -> entries.listIterator(entries.size() + 1));

        Iterator<Enum<?>> iterator = entries.iterator();
        assertSame(RoundingMode.UP, iterator.next());
        assertThrows(UnsupportedOperationException.class, iterator::remove);

        // Starting at 1, previous yields UP at index 0, and after that there is nothing before it.
        ListIterator<Enum<?>> backwards = entries.listIterator(1);
        assertSame(RoundingMode.UP, backwards.previous());
        assertEquals(-1, backwards.previousIndex());
        assertThrows(NoSuchElementException.class, backwards::previous);
        assertThrows(UnsupportedOperationException.class, () -> backwards.set(RoundingMode.UP));

        // subList(1, 3) spans two entries, so index 2 is past its end even though the parent list
        // has more.
        List<Enum<?>> middle = entries.subList(1, 3);
        assertEquals(Arrays.asList(RoundingMode.DOWN, RoundingMode.CEILING), middle);
        assertThrows(IndexOutOfBoundsException.class, () -> middle.get(2));
    }
}
