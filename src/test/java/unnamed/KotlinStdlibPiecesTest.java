package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.List;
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
        LongRange range = new LongRange(2L, 4L);
        assertTrue(range.contains(3L));
        assertFalse(range.contains(5L));
        List<Long> values = new ArrayList<>();
        for (Long value : range) {
            values.add(value);
        }
        assertEquals(Arrays.asList(2L, 3L, 4L), values);
        assertEquals(LongRange.EMPTY, new LongRange(5L, 1L));
        assertEquals(LongRange.EMPTY.hashCode(), new LongRange(5L, 1L).hashCode());
        assertFalse(new LongRange(5L, 1L).iterator().hasNext());
    }

    @Test
    public void openEndRangeExcludesItsEnd() {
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

        assertEquals(Arrays.asList(root, dir, leaf), walk(root, FileWalkDirection.TOP_DOWN));
        assertEquals(Arrays.asList(leaf, dir, root), walk(root, FileWalkDirection.BOTTOM_UP));
        assertEquals(Arrays.asList(leaf), walk(leaf, FileWalkDirection.TOP_DOWN));
        assertEquals(new ArrayList<File>(), walk(new File(root, "missing"), FileWalkDirection.TOP_DOWN));
    }

    private static List<File> walk(File root, FileWalkDirection direction) {
        List<File> files = new ArrayList<>();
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
        assertSame(OrderComparator.NATURAL, OrderComparator.REVERSE.reversed());
    }

    @Test
    public void mapEntryWritesThroughAndFailsAfterTheMapChanges() {
        BuilderMap<Object, Object> map = new BuilderMap<>(new Object[] {"a", "b"});
        MapBuilderEntry entry = new MapBuilderEntry(map, 1);
        assertEquals(null, entry.setValue("B"));
        assertEquals("B", map.getValuesArray()[1]);
        assertEquals("B", entry.setValue("C"));
        assertEquals(Map.entry("b", "C"), entry);

        map.setReadOnly(true);
        assertThrows(UnsupportedOperationException.class, () -> entry.setValue("D"));
        map.setModCount(map.getModCount() + 1);
        assertThrows(ConcurrentModificationException.class, entry::getKey);
    }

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
        MaskPredicate predicate = new MaskPredicate(2 | 4);
        assertEquals(true, predicate.invoke(Option.IGNORE_CASE));
        assertEquals(false, predicate.invoke(Option.MULTILINE));
    }

    @Test
    public void referencesCompareByClassAndName() {
        assertEquals(new ClassReference(String.class, "m"), new ClassReference(String.class, "other"));
        assertNotEquals(new ClassReference(String.class, "m"), new ClassReference(Integer.class, "m"));
        assertEquals("class java.lang.String (Kotlin reflection is not available)",
                new ClassReference(String.class, "m").toString());
        assertThrows(kotlin.jvm.KotlinReflectionNotSupportedError.class,
                () -> new ClassReference(String.class, "m").getMembers());

        TypeArgument out = new TypeArgument(String.class, "T", KVariance.OUT);
        assertEquals("out T", out.toString());
        assertEquals(new TypeArgument(String.class, "T", KVariance.IN), out);
        assertEquals(1, ((List<?>) out.getLazyValue().getValue()).size());
    }
}
