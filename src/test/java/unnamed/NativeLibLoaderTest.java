package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** NativeLibLoader on a device without the auth library (job B7). */
public class NativeLibLoaderTest {
    @Test(timeout = 5000)
    public void aFailedLoadLeavesTheNextCallToLoadTheAuthLibraryAgain() {
        UnsatisfiedLinkError e = assertThrows(UnsatisfiedLinkError.class, NativeLibLoader::load);
        assertTrue(e.getMessage().contains("pns-2.14.24-LogOnlineStandardCuumRelease_alijtca_plus"));
        assertFalse(NativeLibLoader.loading.get());
        // Neither returns as if another load were still running.
        assertThrows(UnsatisfiedLinkError.class, NativeLibLoader::load);
    }
}
