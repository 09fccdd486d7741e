/*
 * Checks the preference helper's write, read and remove paths on Robolectric's shared preferences,
 * along with the storage root lookup and thread naming. Values written through HmsPrefs.INSTANCE
 * are read back both through the helper and straight from the named SharedPreferences file, which
 * ties the helper to that file layout.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** HMS preferences kept in "hms_<name>_<package>" files. */
@RunWith(RobolectricTestRunner.class)
public class HmsPrefsTest {
    @Test
    public void valuesAreStoredPerFileAndRemovedByKeyOrWhole() {
        Context context = RuntimeEnvironment.getApplication();
        HmsPrefs.INSTANCE.putString(context, "grs", "a", "1");
        HmsPrefs.INSTANCE.putString(context, "grs", "b", "2");
        // putLong takes no file name, and getPrivacyLong reads the value back from wherever
        // putLong stored it.
        HmsPrefs.INSTANCE.putLong(context, "consent", 7L);
        SharedPreferences file = context.getSharedPreferences("hms_grs_" + context.getPackageName(), 0);
        assertEquals("1", file.getString("a", null));
        assertEquals(7L, HmsPrefs.INSTANCE.getPrivacyLong(context, "consent"));

        // Removing several keys at once tolerates a key that was never stored; afterwards a
        // removed key reads as the empty string.
        HmsPrefs.INSTANCE.remove(context, "grs", "a", "missing");
        assertEquals("", HmsPrefs.INSTANCE.getString(context, "grs", "a"));
        assertEquals("2", HmsPrefs.INSTANCE.getString(context, "grs", "b"));
        // Removing by file name alone clears every key in that file.
        HmsPrefs.INSTANCE.remove(context, "grs");
        assertFalse(file.contains("b"));
        // Bad input reads as "no value".
        assertEquals("", HmsPrefs.INSTANCE.getString(null, "grs", "b"));
        // An empty key gives -1 rather than a stored value.
        assertEquals(-1L, HmsPrefs.INSTANCE.getPrivacyLong(context, ""));
    }

    @Test
    public void storageRootIsTheDeviceProtectedDataDir() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.createDeviceProtectedStorageContext().getDataDir().getPath(), StorageUtils.getStorageRootPath(context));
    }

    @Test
    public void threadsAreNamedByPoolThenCount() {
        NamedThreadFactory first = new NamedThreadFactory();
        NamedThreadFactory second = new NamedThreadFactory();
        // Each factory counts its threads from 1 under its own prefix, so two factories never
        // share thread names.
        assertEquals(first.namePrefix + "1", first.newThread(() -> { }).getName());
        assertEquals(first.namePrefix + "2", first.newThread(() -> { }).getName());
        assertFalse(first.namePrefix.equals(second.namePrefix));
        assertTrue(second.namePrefix.startsWith("FormalHASDK-base-"));
    }
}
