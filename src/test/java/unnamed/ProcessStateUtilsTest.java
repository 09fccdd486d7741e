/*
 * Exercises ProcessStateUtils under Robolectric, where every test uses the application context and
 * its preference files. It covers three areas: a bounded stat record kept as a JSON array of key
 * and value pairs in the default preferences file, and a backup, delete and clean-up cycle over
 * two preference stores that a status flag and per-key migration markers steer. It also covers
 * small helpers: hex encoding, a cached process name, a cached OS probe, the main-thread stack as
 * JSON and reading a text file. Tests that change a static cache set it themselves before relying
 * on it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Alipay stat record (B7) and the secure-storage migration backup kept by ProcessStateUtils. */
@RunWith(RobolectricTestRunner.class)
public class ProcessStateUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the record back through loadStatRecord and casts its payload to the insertion-ordered
     * map that the assertions index by key.
     */
    private LinkedHashMap stored() {
        return (LinkedHashMap) ProcessStateUtils.loadStatRecord(context).payload;
    }

    @Test
    public void statsAreStoredInOrderAndRemovedByValue() {
        ProcessStateUtils.appendStat(context, "v1", "a");
        ProcessStateUtils.appendStat(context, "v2", "b");
        ProcessStateUtils.appendStat(context, "v1", "c");
        // Reads the record directly from the file named after the package plus _preferences, to
        // check the stored format rather than the loaded map.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
        // appendStat takes the value before the key, so the call with v1 and a is stored as
        // ["a","v1"], and the pairs keep their append order.
        assertEquals("[[\"a\",\"v1\"],[\"b\",\"v2\"],[\"c\",\"v1\"]]", prefs.getString("alipay_cashier_statistic_record", null));

        // Every key holding the value goes, not only the first.
        ProcessStateUtils.removeStatByValue(context, "v1");
        // Both a and c held v1, so only b is left.
        assertEquals(1, stored().size());
        assertEquals("v2", stored().get("b"));
    }

    @Test
    public void emptyKeysAddEntriesAndAFullRecordIsEmptiedFirst() {
        // An empty key and a null key are both accepted and give two separate entries, not one
        // merged entry.
        ProcessStateUtils.appendStat(context, "x", "");
        ProcessStateUtils.appendStat(context, "x", null);
        assertEquals(2, stored().size());
        // Two entries plus nineteen make 21. The 22nd append finds the record at that size,
        // empties it and stores only itself, so the size drops to 1.
        for (int i = 0; i < 19; i++) {
            ProcessStateUtils.appendStat(context, "v" + i, "k" + i);
        }
        assertEquals(21, stored().size());
        ProcessStateUtils.appendStat(context, "last", "k");
        assertEquals(1, stored().size());
        assertEquals("last", stored().get("k"));
        // No context or no value: nothing is stored.
        ProcessStateUtils.appendStat(context, "", "k2");
        ProcessStateUtils.appendStat(null, "v", "k3");
        assertEquals(1, stored().size());
    }

    @Test
    public void backupCopiesOnceAndOriginalsGoUnlessMigrated() {
        // data and keys are the two stores being backed up, config receives the backup status and
        // config2 is where the _MIGRATED markers are looked up.
        SharedPreferences data = context.getSharedPreferences("data", 0);
        SharedPreferences keys = context.getSharedPreferences("keys", 0);
        SharedPreferences config = context.getSharedPreferences("config", 0);
        SharedPreferences config2 = context.getSharedPreferences("config2", 0);
        data.edit().putString("x_acc", "1").putString("y_acc", "2").putString("z_other", "3").commit();
        keys.edit().putString("k", "w").commit();
        MigrationConfig migration = new MigrationConfig(config, config2);

        // With suffix _acc only x_acc and y_acc get a _BACKUP copy in data, while k in keys is
        // copied whatever its name. The run then writes complete to the status key in config.
        ProcessStateUtils.createBackup(data, keys, migration, new StorageOptions(true), "_acc");
        assertEquals("1", data.getString("x_acc_BACKUP", null));
        assertFalse(data.contains("z_other_BACKUP"));
        assertEquals("w", keys.getString("k_BACKUP", null));
        assertEquals("complete", config.getString("FlutterSecureStorageBackupStatus", null));
        // A complete backup is not redone.
        data.edit().putString("x_acc", "changed").commit();
        // The status is already complete, so the changed x_acc is not copied again and its backup
        // still holds 1.
        ProcessStateUtils.createBackup(data, keys, migration, new StorageOptions(true), "_acc");
        assertEquals("1", data.getString("x_acc_BACKUP", null));

        // A marker named after the key plus _MIGRATED in config2 keeps y_acc from being deleted.
        config2.edit().putString("y_acc_MIGRATED", "1").commit();
        // x_acc has no marker and is deleted, while z_other lacks the suffix and is left alone.
        ProcessStateUtils.deleteOriginals(data, keys, migration, "_acc");
        assertFalse(data.contains("x_acc"));
        assertTrue(data.contains("y_acc"));
        assertTrue(data.contains("z_other"));
        // configSource holds no marker, so the wrapped keys go too.
        assertFalse(keys.contains("k"));
        assertTrue(keys.contains("k_BACKUP"));

        // Removes the _BACKUP copies from both stores and clears the status key.
        ProcessStateUtils.deleteBackup(data, keys, migration, "_acc");
        assertFalse(data.contains("x_acc_BACKUP"));
        assertFalse(keys.contains("k_BACKUP"));
        assertNull(config.getString("FlutterSecureStorageBackupStatus", null));
    }

    @Test
    public void bytesBecomeLowercaseHexWithoutSignExtension() {
        // 0x0A keeps its leading zero as 0a, and 0xFF and 0x80, which are negative as Java bytes,
        // come out as two digits each instead of sign-extended ffffff forms.
        assertEquals("0aff80", ProcessStateUtils.bytesToHex(new byte[] {0x0A, (byte) 0xFF, (byte) 0x80}));
        assertEquals("", ProcessStateUtils.bytesToHex(new byte[0]));
        assertNull(ProcessStateUtils.bytesToHex(null));
    }

    @Test
    public void processNameIsLookedUpOnceThenKept() {
        // A null cache forces a lookup, which under Robolectric yields the package name. A value
        // already cached is returned without any lookup.
        ProcessStateUtils.processName = null;
        assertEquals(context.getPackageName(), ProcessStateUtils.getProcessName());
        ProcessStateUtils.processName = "kept";
        assertEquals("kept", ProcessStateUtils.getProcessName());
        // Restores the empty cache so later callers look the name up again.
        ProcessStateUtils.processName = null;
    }

    @Test
    public void withoutTheOhosClassesItIsNotHarmonyOs() {
        // -1 marks the result as unknown, and after the probe finds no ohos classes the cache
        // holds 0.
        ProcessStateUtils.harmonyState = -1;
        assertFalse(ProcessStateUtils.isHarmonyOs());
        assertEquals(0, ProcessStateUtils.harmonyState);
    }

    @Test
    public void mainThreadStackComesAsJson() throws Exception {
        JSONObject json = ProcessStateUtils.mainThreadStackJson();
        assertEquals(1, json.getInt("thread_number"));
        // Under Robolectric the test itself runs on the main thread, so the captured trace
        // includes this method's frame in the usual tab-at form.
        assertTrue(json.getString("mainStackFromTrace").contains("\tat unnamed.ProcessStateUtilsTest.mainThreadStackComesAsJson("));
    }

    @Test
    public void fileTextIsReadWithoutLineBreaks() throws Exception {
        File dir = context.getFilesDir();
        Files.write(new File(dir, "crash.txt").toPath(), "a\nb\n".getBytes(StandardCharsets.UTF_8));
        // Line breaks are dropped, not replaced, so a, newline, b, newline reads as ab. A missing
        // file gives null instead of an exception.
        assertEquals("ab", ProcessStateUtils.readFileText(dir.getPath(), "crash.txt"));
        assertNull(ProcessStateUtils.readFileText(dir.getPath(), "missing.txt"));
    }
}
