/*
 * Tests the static helpers of AppConfigUtils: reading a bean from a JSON asset and keeping it,
 * merging two service lists without repeats, and storing an id in shared preferences so that the
 * plain value is not on disk. The bean is cached in the static grsServerBean, so the test clears
 * it before and after use to keep test order from mattering.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class AppConfigUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A context whose assets hold only the given file. */
    private Context withAsset(String name, String text) throws Exception {
        // The asset is written into a zip under assets/, the layout an APK uses.
        // TemporaryFolder.newFile fails if the name already exists, so this helper can run only
        // once per test.
        File apk = folder.newFile("assets.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/" + name));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        // A fresh AssetManager is handed the zip through the hidden addAssetPath method, called by
        // reflection.
        AssetManager assets = AssetManager.class.newInstance();
        ReflectionHelpers.callInstanceMethod(assets, "addAssetPath", ClassParameter.from(String.class, apk.getPath()));
        // Only getAssets is overridden. All other calls go through to the Robolectric application.
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    @Test
    public void grsServerBeanIsParsedFromTheConfigFileAndKept() throws Exception {
        // The cache is reset first. The plain application has no such config asset, so the getter
        // must return null.
        AppConfigUtils.grsServerBean = null;
        assertNull(AppConfigUtils.getGrsServerBean(RuntimeEnvironment.getApplication()));
        Context context = withAsset("grs_sdk_server_config.json", "{\"grs_server\":{\"grs_base_url\":[\"https://a\",\"https://b\"],"
                + "\"grs_query_endpoint_2.0\":\"/grs/v2\",\"grs_query_timeout\":10}}");
        RpcResponseCallback bean = AppConfigUtils.getGrsServerBean(context);
        assertEquals(Arrays.asList("https://a", "https://b"), bean.target);
        assertEquals("/grs/v2", bean.owner);
        assertEquals(10, bean.code);
        // Once parsed, the bean is kept. A context without the asset still returns an equal bean,
        // because the parsed one is cached.
        assertEquals(bean, AppConfigUtils.getGrsServerBean(RuntimeEnvironment.getApplication()));
        // Reset again so later tests start with no cached bean.
        AppConfigUtils.grsServerBean = null;
    }

    @Test
    public void servicesAreMergedWithoutRepeats() throws Exception {
        // The merged list is checked for length and then compared as a set. Order does not matter,
        // but a repeated "b" would break the length of 3.
        JSONArray merged = new JSONObject(AppConfigUtils.mergeServices("{\"services\":[\"a\",\"b\"]}", "{\"services\":[\"b\",\"c\"]}"))
                .getJSONArray("services");
        HashSet<String> names = new HashSet<>();
        for (int i = 0; i < merged.length(); i++) {
            names.add(merged.getString(i));
        }
        assertEquals(3, merged.length());
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c")), names);
        // An empty first argument yields an empty string, not the second list.
        assertEquals("", AppConfigUtils.mergeServices("", "{\"services\":[]}"));
    }

    @Test
    public void vkeyIdIsStoredEncryptedAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        AppEnv.context = context;
        AppConfigUtils.storeVkeyId(context, "k", "secret-id");
        // The raw value under "k" in vkeyid_settings shows what was stored. It must be non-empty
        // and must not contain the plain id.
        String stored = context.getSharedPreferences("vkeyid_settings", 0).getString("k", "");
        assertFalse(stored.isEmpty() || stored.contains("secret-id"));
        assertEquals("secret-id", AppConfigUtils.readVkeyId(context, "k"));
        // A key never stored reads back as null.
        assertNull(AppConfigUtils.readVkeyId(context, "other"));
    }
}
