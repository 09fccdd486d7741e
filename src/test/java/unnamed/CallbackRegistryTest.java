/*
 * Checks that CallbackRegistry.putCallbackInIntent stores a callback in the static callbacksByUuid
 * map under a UUID that it puts in the intent's i_uuid_b_c extra, and does nothing for a null
 * callback.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallbackRegistryTest {
    @Test
    public void callbackIsFoundThroughTheUuidTheIntentCarries() {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure() {
            }
        };
        Intent intent = new Intent("pay");
        CallbackRegistry.putCallbackInIntent(callback, intent);
        // The extra is read back as a serializable UUID. Used as the map key, it must return the
        // very same callback.
        UUID uuid = (UUID) intent.getSerializableExtra("i_uuid_b_c");
        assertSame(callback, CallbackRegistry.callbacksByUuid.get(uuid));

        Intent untouched = new Intent("pay");
        // A null callback adds no extra to the intent.
        CallbackRegistry.putCallbackInIntent(null, untouched);
        assertFalse(untouched.hasExtra("i_uuid_b_c"));
    }
}
