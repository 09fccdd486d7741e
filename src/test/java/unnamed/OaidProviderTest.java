package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import okhttp3.Protocol;

@RunWith(RobolectricTestRunner.class)
public class OaidProviderTest {
    /** The vivo id provider: answers the OAID query with one row. */
    public static class VivoIdProvider extends ContentProvider {
        static String oaid;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            cursor.addRow(new Object[]{oaid});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The Nubia identity provider: answers getOAID with the code and id the test sets. */
    public static class NubiaIdentityProvider extends VivoIdProvider {
        static Bundle answer;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            return "getOAID".equals(method) ? answer : null;
        }
    }

    @Test
    public void alpnBytesLeaveOutHttp10() throws Exception {
        byte[] bytes = OaidProvider.protocolBytes(Arrays.asList(Protocol.HTTP_1_0, Protocol.HTTP_2, Protocol.HTTP_1_1));

        byte[] expected = ("\u0002h2\u0008http/1.1").getBytes(StandardCharsets.US_ASCII);
        assertArrayEquals(expected, bytes);
    }

    @Test
    public void vivoOaidIsReadFromTheIdProvider() {
        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.vivo.vms.IdProvider";
        info.packageName = context.getPackageName();
        info.name = VivoIdProvider.class.getName();
        shadowOf(context.getPackageManager()).addOrUpdateProvider(info);
        Robolectric.buildContentProvider(VivoIdProvider.class).create(info);
        VivoIdProvider.oaid = "vivo-oaid-1";

        assertEquals("vivo-oaid-1", new OaidProvider(0).getOaidViaReflection(context));
    }

    @Test
    public void nubiaOaidOnlyOnCodeZero() {
        Robolectric.setupContentProvider(NubiaIdentityProvider.class, "cn.nubia.identity");
        Context context = RuntimeEnvironment.getApplication();
        Bundle failed = new Bundle();
        failed.putInt("code", 1);
        failed.putString("id", "ignored");
        failed.putString("message", "no permission");
        NubiaIdentityProvider.answer = failed;
        assertNull(new OaidProvider(0).getOaidInfo(context));

        Bundle ok = new Bundle();
        ok.putInt("code", 0);
        ok.putString("id", "nubia-oaid");
        NubiaIdentityProvider.answer = ok;
        assertEquals("nubia-oaid", ((OaidResult) new OaidProvider(0).getOaidInfo(context)).oaid);
    }
}
