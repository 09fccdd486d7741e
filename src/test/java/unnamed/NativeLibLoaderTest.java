package unnamed;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** NativeLibLoader on a device without the auth library (job B7). */
public class NativeLibLoaderTest {
    @After
    public void tearDown() {
        NativeLibLoader.loading.set(false);
    }

    @Test(timeout = 5000)
    public void aCallDuringALoadReturnsAtOnceAndALaterCallLoadsTheAuthLibrary() {
        NativeLibLoader.loading.set(true);
        // Neither loads (which throws on this device) nor waits for the other load to end.
        NativeLibLoader.load();
        NativeLibLoader.loading.set(false);
        UnsatisfiedLinkError e = assertThrows(UnsatisfiedLinkError.class, NativeLibLoader::load);
        assertTrue(e.getMessage().contains("pns-2.14.24-LogOnlineStandardCuumRelease_alijtca_plus"));
    }
}
