package unnamed;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;

/** NativeLibLoader on a device without the auth library (job B7). */
public class NativeLibLoaderTest {
    @After
    public void tearDown() {
        NativeLibLoader.loading.set(false);
    }

    @Test
    public void loadsTheAuthLibrary() {
        try {
            NativeLibLoader.load();
            fail();
        } catch (UnsatisfiedLinkError e) {
            assertTrue(e.getMessage().contains("pns-2.14.24-LogOnlineStandardCuumRelease_alijtca_plus"));
        }
    }

    @Test
    public void aCallDuringALoadReturnsAtOnce() {
        NativeLibLoader.loading.set(true);
        NativeLibLoader.load();
        assertTrue(NativeLibLoader.loading.get());
    }
}
